package com.sollario.reader_sdk.component.object.content;

/**
 * The loaded content of one popup (article) page: its share link and its HTML.
 */
public class PopupContentObject {
    private final String mShareLink;
    private final String mHtml;

    public PopupContentObject(String shareLink, String html) {
        mShareLink = shareLink;
        mHtml = html;
    }

    public String getShareLink() {
        return mShareLink;
    }

    public String getHtml() {
        return mHtml;
    }
}
