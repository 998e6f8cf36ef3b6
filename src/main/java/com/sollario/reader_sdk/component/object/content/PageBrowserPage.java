package com.sollario.reader_sdk.component.object.content;

/**
 * One thumbnail of the page browser's carousel.
 */
public class PageBrowserPage {
    public String name;
    public String displayName;
    public String url;
    public boolean isEncrypted;
    public int number;
    public long lastModified;
    public String storyProgressIndex;
}
