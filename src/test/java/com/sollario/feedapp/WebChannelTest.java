/*
 * Robolectric tests of the web channels: "loadweb" starts either the in-app browser or the PWA
 * screen, and the native views made through the Dart helper show article pages in a ViewPager or a
 * single WebView. A "WebChannel" view also answers the "PageViewController" channel and reports
 * page changes, metering, login and gallery taps back to Dart. The Articles helper supplies the
 * article data, reads the HTML a WebView holds, taps links and returns the activity that was last
 * started.
 */
package com.sollario.feedapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebChannelTest {
    @Test
    public void loadwebOpensTheInAppBrowserOrReplacesTheScreenWithThePwa() {
        Dart dart = Boot.start();
        Activity flutterScreen = PageViewControllerPlugin.Companion.getCurrentActivity();

        // A non-PWA URL opens the webview activity with the URL as an extra and leaves the Flutter
        // screen running.
        dart.call("WebChannel", "loadweb", Dart.map("url", "https://news.example/a", "isPWA", false));
        Intent intent = Articles.started();
        assertEquals(webview.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://news.example/a", intent.getStringExtra("url"));
        assertFalse(flutterScreen.isFinishing());
        webview browser = Robolectric.buildActivity(webview.class, intent).setup().get();
        // The browser's WebView is the first child of its content view, and it must have loaded
        // the URL it was given.
        assertEquals("https://news.example/a", shadowOf((WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());

        // A PWA URL starts WebViewPWA in a new task and finishes the Flutter screen it replaces.
        dart.call("WebChannel", "loadweb", Dart.map("url", "https://app.example/", "isPWA", true));
        intent = Articles.started();
        assertEquals(WebViewPWA.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(flutterScreen.isFinishing());
        WebViewPWA pwa = Robolectric.buildActivity(WebViewPWA.class, intent).setup().get();
        assertTrue((pwa.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void pageViewControllerViewShowsMeteredPagesAndAnswersItsChannel() throws Exception {
        Dart dart = Boot.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The view is created for view id 7 with the start page given as the string "1", not a
        // number.
        ViewPager pager = (ViewPager) dart.view(host, "WebChannel", 7,
                Dart.map("webViewData", Articles.data().toString(), "index", "1")).getView();
        host.setContentView(pager);
        ShadowLooper.idleMainLooper();

        assertEquals(1, pager.getCurrentItem());
        // the start page is free: not metered
        assertNull(dart.last("WebChannel.incrementMetering"));
        WebView two = ((MyPagerAdapter) pager.getAdapter()).getContainers().get(1);
        assertTrue(Articles.html(two).contains("<h1>Two</h1>"));
        // The article HTML is written with the default text size of 1.0.
        assertTrue(Articles.html(two).contains("data-size='1.0'"));

        // Each page move reports the new index. Moving to page 2 also sends one metering
        // increment.
        dart.call("PageViewController", "next", null);
        assertEquals(Dart.map("index", 2), dart.last("WebChannel.pageIndex"));
        assertEquals(true, dart.last("WebChannel.incrementMetering"));
        dart.call("PageViewController", "prev", null);
        assertEquals(Dart.map("index", 1), dart.last("WebChannel.pageIndex"));
        dart.call("PageViewController", "first", null);
        assertEquals(Dart.map("index", 0), dart.last("WebChannel.pageIndex"));
        // "last" lands on item 2, the final one of the three pages.
        dart.call("PageViewController", "last", null);
        assertEquals(2, pager.getCurrentItem());
        // "loadUrl" takes a plain string argument, and the call is only checked for having been
        // answered.
        assertTrue(dart.call("PageViewController", "loadUrl", "https://x.example/").done);

        dart.call("PageViewController", "updateTextSize", Dart.map("textSize", 1.5));
        WebView three = ((MyPagerAdapter) pager.getAdapter()).getContainers().get(2);
        // The new text size is applied by evaluating JavaScript in the page's WebView.
        assertEquals("multiplyFontSize(1.5)", shadowOf(three).getLastEvaluatedJavascript());

        assertTrue(Articles.tap(three, "app://login"));
        assertEquals(true, dart.last("WebChannel.showLogin"));
        Articles.tap(three, "app://gallery");
        assertEquals(2, dart.last("WebChannel.galleryRequested"));
        Articles.tap(three, "https://members.news.example/story");
        // A link to the members site opens in a started activity with "token=tok1" added as a
        // query parameter.
        assertEquals("https://members.news.example/story?token=tok1", Articles.started().getStringExtra("url"));
    }

    @Test
    public void viewPagerViewerShowsTheFirstArticleAndLeavesThePageViewsChannel() throws Exception {
        Dart dart = Boot.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = (ViewPager) dart.view(host, "WebChannel", 7,
                Dart.map("webViewData", Articles.data().toString(), "index", "0")).getView();
        host.setContentView(pager);
        // A second native view made under another channel name shows the first entry of the
        // "articles" JSON array.
        WebView view = (WebView) dart.view(host, "ViewPagerViewer", 3,
                Dart.map("articles", new JSONArray().put("<p>First</p>").put("<p>Second</p>").toString())).getView();

        assertEquals("<p>First</p>", Articles.html(view));
        // After the second view is made, the "PageViewController" channel still moves the pager
        // from item 0 to 1.
        assertTrue(dart.call("PageViewController", "next", null).done);
        assertEquals(1, pager.getCurrentItem());
        // An empty article array leaves the view with empty HTML.
        assertEquals("", Articles.html((WebView) dart.view(host, "ViewPagerViewer", 4, Dart.map("articles", "[]")).getView()));
    }
}
