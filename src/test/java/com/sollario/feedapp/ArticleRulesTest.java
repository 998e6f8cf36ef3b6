package com.sollario.feedapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.sollario.feedapp.models.ContentFontStyles;
import com.sollario.feedapp.models.WebViewPage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ArticleRulesTest {
    @Test
    public void webViewFullMetersEachMeteredArticleOnceThenAsksForLogin() throws Exception {
        Dart dart = Boot.start();
        JSONObject data = Articles.data();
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
        assertEquals("ArticleSDK.showLogin", dart.calls.get(dart.calls.lastIndexOf("ArticleSDK.articleViewed") + 1));
        assertEquals(true, dart.last("ArticleSDK.showLogin"));
        assertTrue(screen.isFinishing());
    }

    static WebViewPage page(String accessLevel) {
        WebViewPage page = new WebViewPage();
        page.accessLevel = accessLevel;
        page.htmlContent = "<style>{{{Fonts}}} h1{font-family:StyleFont1Name} p{font-family:StyleFont2Name}"
                + " i{font-family:StyleFont20Name}</style><link href='{{{GoogleFonts}}}'>"
                + "<body class='{{{User.MeteringExceded}}}' data-size='{{{fontMultiplier}}}'>";
        return page;
    }

    @Test
    public void meteringPlaceholderIsExcededOnlyForLoggedOutReadersPastTheLimitOnMeteredPages() {
        MyPagerAdapter adapter = new MyPagerAdapter();
        adapter.setWebViewPages(Arrays.asList(page("metered"), page("free")));
        adapter.setLoginState("loggedout");
        adapter.setMaxMeteringPages(2);
        adapter.setStartMeteringCount(2);
        String placeholder = "{{{User.MeteringExceded}}}";
        assertEquals("exceded", adapter.checkMeteringString(0, placeholder));
        assertEquals("", adapter.checkMeteringString(1, placeholder));
        adapter.setStartMeteringCount(1);
        assertEquals("", adapter.checkMeteringString(0, placeholder));
        adapter.setStartMeteringCount(3);
        assertEquals("exceded", adapter.checkMeteringString(1, placeholder));
        adapter.setLoginState("loggedin");
        assertEquals("", adapter.checkMeteringString(0, placeholder));
    }

    @Test
    public void pagesGetEmbeddedOrWebFontsAndTheTextSize() throws Exception {
        MyPagerAdapter adapter = new MyPagerAdapter();
        adapter.setWebViewPages(Collections.singletonList(page("free")));
        adapter.setTextSizeMultipler(1.25f);
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        assertTrue(Articles.html((WebView) adapter.instantiateItem(container, 0)).contains("h1{font-family:StyleFont1Name}"));

        adapter.setFontsData(new Gson().fromJson(Articles.properties(Articles.data()).getJSONObject("fontsData").toString(),
                ContentFontStyles.class));
        String html = Articles.html((WebView) adapter.instantiateItem(container, 0));
        assertTrue(html, html.startsWith("<style>@font-face {font-family: 'thesunbold';"
                + "src: url('file:///android_asset/fonts/thesunbold.ttf')}  h1{font-family:thesunbold; color: rgb(0,0,0)}"
                + " p{font-family:Roboto; font-weight:400; color: rgb(20,20,20)}"
                + " i{font-family:Roboto; font-weight:300; color: rgb(0,0,0)}</style>"));
        assertTrue(html, html.contains("<link href='Roboto:400|Open Sans:600|Merriweather:400|Roboto:300'>"));
        assertTrue(html, html.endsWith("class='' data-size='1.25'>"));
    }

    @Test
    public void textSizeSliderStepsAreQuarterMultipliers() throws Exception {
        Dart dart = Boot.start();
        JSONObject data = Articles.data();
        Articles.properties(data).put("textSizeMultiplier", 1.25);
        WebViewFull screen = ArticleScreensTest.open(dart, "openArticles", data, WebViewFull.class);
        CustomSeekBar slider = screen.findViewById(R.id.seekBar);
        assertEquals(4, slider.getProgress());

        slider.setProgress(1);
        assertEquals(1, dart.last("ArticleSDK.updateFontSize"));
        MyPagerAdapter adapter = (MyPagerAdapter) ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter();
        assertEquals("multiplyFontSize(0.5)", shadowOf(adapter.getContainers().get(1)).getLastEvaluatedJavascript());
        assertEquals(0.5f, adapter.getTextSizeMultipler(), 0f);
    }
}
