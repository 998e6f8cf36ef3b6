/*
 * Opens a downloaded edition in the article reader and drives the first article's WebViewClient
 * directly. While online, requests to the content server return null, so the WebView loads them
 * itself, but each URL is copied into the webcache folder. With no active network, the same URLs,
 * query strings included, are answered from that copy as text/css. A video embed URL gets a page
 * holding the offline notice, and an uncached outside URL still returns null.
 */
package com.sollario.reader_sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sollario.feedapp.Dart;
import com.sollario.feedapp.Readers;
import com.sollario.feedapp.activities.FlutterPopupsReaderContainerActivity;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.fragment.page.popup.PopupPageFragment;
import com.sollario.reader_sdk.fragment.reader.PSPopupReader;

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
        Dart dart = Readers.start();
        Readers.download(dart, "times-0501");
        FlutterPopupsReaderContainerActivity reader = Readers.open(dart, FlutterPopupsReaderContainerActivity.class,
                "editionguid", "times-0501", "launcharticleview", true).get();
        // The reader fragment sits in the app's reader_fragment_target container, and its pages
        // adapter holds the first article's fragment, which owns the WebView.
        PSPopupReader articles = (PSPopupReader) reader.getSupportFragmentManager().findFragmentById(com.sollario.feedapp.R.id.reader_fragment_target);
        WebView article = ((PopupPageFragment) articles.getPagesAdapter().getExistingFragment(0)).getWebView();
        WebViewClient client = shadowOf(article).getWebViewClient();
        // start() only starts the server the first time; later calls return the same base URL.
        String css = ContentServer.start() + "resources/reader.css";
        // with a space and an ampersand
        String query = css + "?v=a%20b&w=1";

        // Both calls return null yet each response is stored, so two files are expected in
        // webcache, one per distinct URL.
        assertNull(client.shouldInterceptRequest(article, css));
        assertNull(client.shouldInterceptRequest(article, query));
        File cacheDir = new File(reader.getCacheDir(), "webcache");
        // The copies are written in the background, so the test polls until both files exist.
        Readers.await(() -> cacheDir.list() != null && cacheDir.list().length == 2);

        ConnectivityManager connectivity = (ConnectivityManager) reader.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network is what makes the client treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WebResourceResponse offline = client.shouldInterceptRequest(article, css);
        assertEquals("text/css", offline.getMimeType());
        String expected = new String(Files.readAllBytes(new File("stubs/content/resources/reader.css").toPath()), StandardCharsets.UTF_8);
        // Reading the whole stream with the \A delimiter compares the full body to the source file
        // as UTF-8 text.
        assertEquals(expected, new Scanner(offline.getData(), "UTF-8").useDelimiter("\\A").next());
        // The query URL is served from its own copy, which holds the same file because the server
        // ignores query strings.
        assertEquals(expected, new Scanner(client.shouldInterceptRequest(article, query).getData(), "UTF-8").useDelimiter("\\A").next());

        WebResourceResponse video = client.shouldInterceptRequest(article, "https://www.youtube.com/embed/abc");
        String notice = new Scanner(video.getData(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(notice, notice.contains(reader.getString(R.string.webview_offline_youtube)));
        // This URL was never fetched online and is not a video embed, so nothing is served for it.
        assertNull(client.shouldInterceptRequest(article, "https://example.com/other.png"));
    }
}
