package com.sollario.feedapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Article test data (articles.json: three pages, logged out, metered) and page helpers. */
public final class Articles {
    private Articles() {
    }

    static JSONObject data() throws Exception {
        try (InputStream in = Articles.class.getResourceAsStream("/articles.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    static JSONObject properties(JSONObject data) throws Exception {
        return data.getJSONObject("webViewProperties");
    }

    /** The HTML a page WebView was given. */
    static String html(WebView page) {
        return shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    /** A tap on a link of the page: true when the page's client keeps it from loading. */
    public static boolean tap(WebView page, String url) {
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
        return shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request);
    }

    /** The activity most recently started, or null. */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
