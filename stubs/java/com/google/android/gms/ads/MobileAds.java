// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): registering a web view for
// ads does nothing here.
package com.google.android.gms.ads;

import android.webkit.WebView;

public final class MobileAds {
    private MobileAds() {
    }

    public static void registerWebView(WebView webView) {
    }
}
