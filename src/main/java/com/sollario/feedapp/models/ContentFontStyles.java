package com.sollario.feedapp.models;

/** The font of each text role of an article; category and timestamp may be missing. */
public class ContentFontStyles {
    public FontStyle headline;
    public FontStyle body;
    public FontStyle author;
    public FontStyle subheadline;
    public FontStyle imagecaption;
    public FontStyle category;
    public FontStyle timestamp;
}
