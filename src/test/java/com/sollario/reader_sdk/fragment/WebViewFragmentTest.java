package com.sollario.reader_sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.sollario.reader_sdk.R;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    @Test
    public void responsesCopiedOnlineAreServedOfflineAndEmbedsGetTheNotice() throws Exception {
        ReaderHost.startSdk();
        String css = ContentServer.start() + "resources/reader.css";
        Bundle args = new Bundle();
        args.putString(WebViewFragment.ARGS_URL, ContentServer.start() + "editions/times-0501/articles/a1.html");
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        ReaderHost host = ReaderHost.show(fragment);
        WebViewClient client = shadowOf(fragment.getWebView()).getWebViewClient();

        assertNull(client.shouldInterceptRequest(fragment.getWebView(), css));
        File cacheDir = new File(host.getCacheDir(), "webcache");
        ReaderHost.await(() -> cacheDir.list() != null && cacheDir.list().length > 0, 10000);

        ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WebResourceResponse offline = client.shouldInterceptRequest(fragment.getWebView(), css);
        assertEquals("text/css", offline.getMimeType());
        String expected = new String(Files.readAllBytes(new File("stubs/content/resources/reader.css").toPath()), StandardCharsets.UTF_8);
        assertEquals(expected, new Scanner(offline.getData(), "UTF-8").useDelimiter("\\A").next());

        WebResourceResponse video = client.shouldInterceptRequest(fragment.getWebView(), "https://www.youtube.com/embed/abc");
        String notice = new Scanner(video.getData(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(notice, notice.contains(host.getString(R.string.webview_offline_youtube)));
        assertNull(client.shouldInterceptRequest(fragment.getWebView(), "https://example.com/other.png"));
    }
}
