package com.sollario.feedapp.models;

import java.io.Serializable;

/** An image of an article's gallery (its URL). */
public class GalleryItem implements Serializable {
    public String image;
}
