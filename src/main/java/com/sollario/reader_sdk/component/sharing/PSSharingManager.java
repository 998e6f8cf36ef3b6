package com.sollario.reader_sdk.component.sharing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Shares reader pages. With URL masking on and a mask set, a shared link's origin (scheme, host
 * and port) is replaced by the mask, so links point at the publisher's site instead of the
 * content server.
 */
public class PSSharingManager {
    private boolean mUrlMasking;
    private String mUrlMask;

    public void enableUrlMasking(boolean enable) {
        mUrlMasking = enable;
    }

    public void setUrlMask(String mask) {
        mUrlMask = mask;
    }

    /**
     * The link as the reader shares it: without the content server's apiKey parameter, and masked.
     */
    public String getShareLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return link;
        }
        Uri uri = Uri.parse(link);
        if (uri.isHierarchical() && uri.getQueryParameter("apiKey") != null) {
            Uri.Builder builder = uri.buildUpon().clearQuery();
            for (String name : uri.getQueryParameterNames()) {
                if (!"apiKey".equals(name)) {
                    for (String value : uri.getQueryParameters(name)) {
                        builder.appendQueryParameter(name, value);
                    }
                }
            }
            uri = builder.build();
            link = uri.toString();
        }
        if (!mUrlMasking || TextUtils.isEmpty(mUrlMask) || uri.getScheme() == null || uri.getAuthority() == null) {
            return link;
        }
        String rest = link.substring((uri.getScheme() + "://" + uri.getAuthority()).length());
        return (mUrlMask.endsWith("/") ? mUrlMask.substring(0, mUrlMask.length() - 1) : mUrlMask) + rest;
    }

    /**
     * Opens the system share sheet with the title and the shared link.
     */
    public void share(Context context, String title, String link) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, getShareLink(link));
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
