package com.sollario.feedapp.models;

import java.util.ArrayList;

/**
 * One article page. accessLevel is "metered" or "free"; actions name the toolbar buttons shown
 * for it ("textSize", "share", "textToSpeech", "bookmark").
 */
public class WebViewPage {
    public String htmlContent;
    public String accessLevel;
    public ArrayList<String> actions = new ArrayList<>();
    public String section;
    public String title;
    public String subtitle;
    public String coverImage;
    public ArrayList<GalleryItem> gallery;
}
