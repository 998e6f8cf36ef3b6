package com.sollario.feedapp.models;

/**
 * Settings of an article screen: toolbar look, icon set, start page, login and metering state,
 * fonts, text size and page browser.
 */
public class WebViewProperties {
    public String iconFolder = "";
    public int startIndex;
    // Colours are hex without '#', e.g. "FF0000".
    public String toolbarColor;
    public String toolbarIconColor;
    public CornerRadiusStyle headerCornerRadiusStyle;
    public CornerRadiusStyle footerCornerRadiusStyle;
    public String loginState = "";
    public String userToken = "";
    public ContentFontStyles fontsData;
    public int meteringMaxCount;
    public int meteringStartCount;
    public boolean meterFreeArticles;
    public boolean jumpToLoginOnMeteringExceded;
    public float textSizeMultiplier = 1.0f;
    public boolean hasPageBrowser;
    public String bottomNavigationLabel;
    // May hold {PAGENUM} and {TOTALNUM}.
    public String pageBrowserTitleString = "";
}
