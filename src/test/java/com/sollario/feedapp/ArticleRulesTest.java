/*
 * Robolectric tests of three article rules: metering, the styling each page's HTML gets, and the
 * text size slider. Each test boots the app, loads the three-article test data, edits its
 * webViewProperties, and opens WebViewFull through ArticleScreensTest.open. It then checks the
 * ArticleSDK calls recorded in dart.calls and the state of the screen.
 */
package com.sollario.feedapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.viewpager.widget.ViewPager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ArticleRulesTest {
    @Test
    public void webViewFullMetersEachMeteredArticleOnceThenAsksForLogin() throws Exception {
        Dart dart = Boot.start();
        JSONObject data = Articles.data();
        // Opening at index 2 meters that article. Index 1 is the free page, so moving there adds
        // no incrementMetering call. Index 0 is metered again and goes past the limit.
        Articles.properties(data).put("meteringStartCount", 2).put("startIndex", 2);
        WebViewFull screen = ArticleScreensTest.open(dart, "openArticles", data, WebViewFull.class);
        assertEquals(1, Collections.frequency(dart.calls, "ArticleSDK.incrementMetering"));

        ViewPager pager = screen.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, Collections.frequency(dart.calls, "ArticleSDK.incrementMetering"));
        assertFalse(screen.isFinishing());

        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        // The login request must come right after the last articleViewed report, with true as its
        // argument, and the screen then finishes.
        assertEquals("ArticleSDK.showLogin", dart.calls.get(dart.calls.lastIndexOf("ArticleSDK.articleViewed") + 1));
        assertEquals(true, dart.last("ArticleSDK.showLogin"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pagesGetTheMeteringClassTheirFontsAndTheTextSize() throws Exception {
        Dart dart = Boot.start();
        JSONObject data = Articles.data();
        // the first article is metered on opening: the count is 2 of 2 when the pages are built
        Articles.properties(data).put("meteringStartCount", 1).put("textSizeMultiplier", 1.25);
        WebViewFull screen = ArticleScreensTest.open(dart, "openArticles", data, WebViewFull.class);
        // The adapter keeps one WebView per article, and index 0 is the page the screen opened on.
        MyPagerAdapter adapter = (MyPagerAdapter) ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter();
        String metered = Articles.html(adapter.getContainers().get(0));
        // The message argument prints the whole HTML when the prefix does not match.
        assertTrue(metered, metered.startsWith("<html><head><style>@font-face {font-family: 'thesunbold';"
                + "src: url('file:///android_asset/fonts/thesunbold.ttf')}  h1{font-family:thesunbold; color: rgb(0,0,0)}"
                + " p{font-family:Roboto; font-weight:400; color: rgb(20,20,20)}</style>"));
        assertTrue(metered, metered.contains("family=Roboto:400|Open Sans:600|Merriweather:400|Roboto:300'"));
        // The multiplier from the properties is written into each page as data-size.
        assertTrue(metered, metered.contains("class='exceded' data-size='1.25'"));
        // a free page counts only the articles read
        assertTrue(Articles.html(adapter.getContainers().get(1)).contains("class='' data-size='1.25'"));
    }

    @Test
    public void textSizeSliderStepsAreQuarterMultipliers() throws Exception {
        Dart dart = Boot.start();
        JSONObject data = Articles.data();
        Articles.properties(data).put("textSizeMultiplier", 1.25);
        WebViewFull screen = ArticleScreensTest.open(dart, "openArticles", data, WebViewFull.class);
        CustomSeekBar slider = screen.findViewById(R.id.seekBar);
        // The slider position p stands for the multiplier (p + 1) / 4, so 1.25 shows as 4.
        assertEquals(4, slider.getProgress());

        slider.setProgress(1);
        // Dart receives the raw slider step, not the multiplier.
        assertEquals(1, dart.last("ArticleSDK.updateFontSize"));
        MyPagerAdapter adapter = (MyPagerAdapter) ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter();
        // Step 1 gives (1 + 1) / 4 = 0.5, and this is pushed to page 1 as well, not just the page
        // being shown.
        assertEquals("multiplyFontSize(0.5)", shadowOf(adapter.getContainers().get(1)).getLastEvaluatedJavascript());
        assertEquals(0.5f, adapter.getTextSizeMultipler(), 0f);
    }
}
