package com.sollario.feedapp.language;

/**
 * Translated UI strings sent by Flutter as JSON (field names are the JSON keys). The parsed object
 * becomes the current one through setInstance(); getInstance() is null until then.
 */
public class Language {
    private static Language instance;

    public String textToSpeechTitle;
    public String textToSpeechDescription;
    public String close;
    public String paragraphs;
    public String of;
    public String downloadEditionTitle;
    public String downloadEditionDesc;
    public String yesPlease;
    public String noThanks;
    public String rememberDecision;
    public String next;
    public String previous;
    public String nextArticle;
    public String previousArticle;
    public String viewAllArticle;
    public String viewAllComic;

    public static Language getInstance() {
        return instance;
    }

    public void setInstance() {
        instance = this;
    }
}
