package com.sollario.reader_sdk.component.object.content;

/**
 * The loaded content of one popup (article) page: its id, its share link and its HTML.
 */
public class PopupContentObject {
    private final String mGuid;
    private final String mShareLink;
    private final String mHtml;

    public PopupContentObject(String guid, String shareLink, String html) {
        mGuid = guid;
        mShareLink = shareLink;
        mHtml = html;
    }

    public String getGuid() {
        return mGuid;
    }

    public String getShareLink() {
        return mShareLink;
    }

    public String getHtml() {
        return mHtml;
    }
}
