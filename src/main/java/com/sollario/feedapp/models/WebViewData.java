package com.sollario.feedapp.models;

import java.util.ArrayList;

/**
 * What Flutter hands to the article screens as "webViewData" JSON: the screen's settings and its
 * pages.
 */
public class WebViewData {
    public WebViewProperties webViewProperties;
    public ArrayList<WebViewPage> webViewPages = new ArrayList<>();
}
