package com.sollario.feedapp.models;

/** A font such as "Roboto-Bold" and its colour as CSS rgb components, e.g. "0,0,0". */
public class FontStyle {
    public String name;
    public String color;
}
