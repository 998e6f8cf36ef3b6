/*
 * Screen tests for the paged WebViewFull, the one-page WebViewFullSimple, the gallery and the
 * text-to-speech panel. It also holds the helpers open and row, which ArticleRulesTest reuses.
 * Each test plays the Dart side through Dart, taps views, and checks the channel calls that come
 * back. The calls are matched by their order in dart.calls, with dart.last giving the latest
 * arguments.
 */
package com.sollario.feedapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.sollario.feedapp.gallery.GalleryActivity;
import com.sollario.feedapp.language.Language;

import contentserver.ContentServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ArticleScreensTest {
    /** The Dart side's openArticles/openArticle call with the data, and the screen it starts. */
    static <T extends android.app.Activity> T open(Dart dart, String method, JSONObject data, Class<T> screen) {
        // The data travels as a JSON string under webViewData. A true reply means the handler
        // accepted it and started a screen.
        assertEquals(true, dart.call("ArticleSDK", method, Dart.map("webViewData", data.toString())).value);
        // Robolectric's next started activity is taken off its queue, so each open consumes
        // exactly the intent its call started.
        Intent intent = Articles.started();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs the whole lifecycle up to visible, and idling the looper lets the page loads
        // posted during it finish.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Scans the page browser list for the row whose second child, the title, starts with text.
     * Children that are not ViewGroups are skipped. The dialog's view must already exist, and an
     * AssertionError naming the text is thrown when no row matches.
     */
    static View row(DialogFragment browser, String text) {
        ViewGroup list = browser.getView().findViewById(R.id.page_browser_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof ViewGroup && ((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString().startsWith(text)) {
                return row;
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void webViewFullPagesArticlesWithToolbarPageBrowserAndLinks() throws Exception {
        Dart dart = Boot.start();
        // Without an answer the query would get notImplemented, so the bookmark state is pinned to
        // false.
        dart.answers.put("ArticleSDK.isBookmarked", false);
        JSONObject data = Articles.data();
        // The first gallery image is pointed at the local content server so the browser thumbnail
        // can load.
        data.getJSONArray("webViewPages").getJSONObject(0).getJSONArray("gallery").getJSONObject(0)
                .put("image", ContentServer.start() + "pages/times-0501-p1.jpg");
        WebViewFull screen = open(dart, "openArticles", data, WebViewFull.class);

        ViewPager pager = screen.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(Dart.map("index", 0), dart.last("ArticleSDK.articleViewed"));
        // Toolbar reports carry the current index as a string, while articleViewed and
        // ttsPanelVisibility send maps.
        assertEquals("0", dart.last("ArticleSDK.logEvent"));
        assertEquals("All articles", ((TextView) screen.findViewById(R.id.bottombar_text)).getText().toString());

        screen.findViewById(R.id.share).performClick();
        assertEquals("0", dart.last("ArticleSDK.shareArticle"));
        screen.findViewById(R.id.bookmark).performClick();
        assertEquals("0", dart.last("ArticleSDK.saveArticle"));
        screen.findViewById(R.id.textToSpeech).performClick();
        assertEquals(Dart.map("isOpen", true, "index", 0), dart.last("ArticleSDK.ttsPanelVisibility"));

        // The dialog is added by a fragment transaction, which only runs once the looper is idled.
        screen.findViewById(R.id.bottombar_text).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment browser = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("PAGEBROWSER");
        // The position shown is one-based: index 0 reads as Article 1 of 3.
        assertEquals("Article 1 of 3", ((TextView) browser.getView().findViewById(R.id.page_browser_title)).getText().toString());
        ImageView thumbnail = (ImageView) ((ViewGroup) row(browser, "One")).getChildAt(0);
        // The thumbnail arrives asynchronously, so the test waits for its drawable instead of
        // checking at once.
        Readers.await(() -> thumbnail.getDrawable() != null);
        row(browser, "Three").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Dart.map("index", 2), dart.last("ArticleSDK.pageIndex"));
        // On the third article the share button is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.share).getVisibility());

        WebView page = ((MyPagerAdapter) pager.getAdapter()).getContainers().get(2);
        // The token is appended to links that are tapped: a URL without a query gets ?token=tok1,
        // and one with ?s=1 gets &token=tok1.
        Articles.tap(page, "https://my.publisher.example/a");
        assertEquals("https://my.publisher.example/a?token=tok1", Articles.started().getStringExtra("url"));
        Articles.tap(page, "https://my.publisher.example/a?s=1");
        assertEquals("https://my.publisher.example/a?s=1&token=tok1", Articles.started().getStringExtra("url"));
        screen.finish();
    }

    @Test
    public void webViewFullSimpleShowsOneArticleAtATime() throws Exception {
        Dart dart = Boot.start();
        WebViewFullSimple screen = open(dart, "openArticle", Articles.data(), WebViewFullSimple.class);
        ViewGroup content = screen.findViewById(R.id.webView);
        assertTrue(Articles.html((WebView) content.getChildAt(0)).contains("<h1>One</h1>"));
        // Opening meters the first article, with true as the argument.
        assertEquals(true, dart.last("ArticleSDK.incrementMetering"));

        screen.findViewById(R.id.next_button).performClick();
        assertEquals(1, content.getChildCount());
        assertTrue(Articles.html((WebView) content.getChildAt(0)).contains("<h1>Two</h1>"));
        assertEquals(Dart.map("index", 1), dart.last("ArticleSDK.pageIndex"));
        screen.findViewById(R.id.share).performClick();
        assertEquals("1", dart.last("ArticleSDK.shareArticle"));

        ((CustomSeekBar) screen.findViewById(R.id.seekBar)).setProgress(5);
        // Step 5 is the multiplier (5 + 1) / 4 = 1.5, applied to the page on show.
        assertEquals(5, dart.last("ArticleSDK.updateFontSize"));
        assertEquals("multiplyFontSize(1.5)", shadowOf((WebView) content.getChildAt(0)).getLastEvaluatedJavascript());

        screen.findViewById(R.id.bottombar_text).performClick();
        ShadowLooper.idleMainLooper();
        // Picking a row in the page browser loads that article into the same single WebView.
        row((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("PAGEBROWSER"), "Three").performClick();
        assertTrue(Articles.html((WebView) content.getChildAt(0)).contains("<h1>Three</h1>"));
        Articles.tap((WebView) content.getChildAt(0), "https://members.example/x");
        assertEquals("https://members.example/x?token=tok1", Articles.started().getStringExtra("url"));

        // without its data the screen stays bare
        assertEquals(true, dart.call("ArticleSDK", "openArticle", Dart.map()).value);
        // Here the call has no webViewData, yet the activity still sets up without finishing.
        assertFalse(Robolectric.buildActivity(WebViewFullSimple.class, Articles.started()).setup().get().isFinishing());
    }

    @Test
    public void galleryShowsTheArticleImagesFromItsLink() throws Exception {
        Dart dart = Boot.start();
        JSONObject data = Articles.data();
        data.getJSONArray("webViewPages").getJSONObject(0).getJSONArray("gallery").getJSONObject(0)
                .put("image", ContentServer.start() + "pages/times-0501-p1.jpg");
        WebViewFull screen = open(dart, "openArticles", data, WebViewFull.class);
        ViewPager pages = screen.findViewById(R.id.viewpager);
        Articles.tap(((MyPagerAdapter) pages.getAdapter()).getContainers().get(0), "app://gallery");

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, Articles.started()).setup().get();
        ViewPager pager = gallery.findViewById(R.id.gallery_pager);
        // The first article's gallery holds two images.
        assertEquals(2, pager.getAdapter().getCount());
        ImageView first = (ImageView) pager.getChildAt(0);
        Readers.await(() -> first.getDrawable() != null);
        TextView counter = gallery.findViewById(R.id.gallery_counter);
        // The counter is one-based and follows the pager: 1/2, then 2/2 after moving to index 1.
        assertEquals("1/2", counter.getText().toString());
        pager.setCurrentItem(1);
        assertEquals("2/2", counter.getText().toString());
        float[] radii = ((GradientDrawable) gallery.findViewById(R.id.gallery_footer).getBackground()).getCornerRadii();
        // getCornerRadii holds x, y pairs for the top-left, top-right, bottom-right and
        // bottom-left corners. Index 0 is 12 and index 4 is 0, so the top is rounded and the
        // bottom is square.
        assertEquals(12f, radii[0], 0f);
        assertEquals(0f, radii[4], 0f);

        gallery.findViewById(R.id.gallery_close).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void textToSpeechViewFollowsItsChannelAndReportsItsButtons() throws Exception {
        Dart dart = Boot.start();
        Language before = Language.getInstance();
        // The Language singleton is swapped for one with only the paragraph label and the " von "
        // joiner. The finally block puts the old one back so later tests see the usual strings.
        new Gson().fromJson("{\"paragraphs\": \"Absatz\", \"of\": \" von \"}", Language.class).setInstance();
        try {
            WebViewFull screen = open(dart, "openArticles", Articles.data(), WebViewFull.class);
            View tts = screen.findViewById(R.id.textToSpeechView);
            SeekBar seekBar = tts.findViewById(R.id.seekBar);
            TextView count = tts.findViewById(R.id.tvCount);

            dart.call("TextToSpeechSDK", "seekBarMaxSize", Dart.map("max", 10, "playIndex", 2));
            // For max 10 the bar runs 0 to 9, and playIndex 2 is shown as Absatz 3/10.
            assertEquals(9, seekBar.getMax());
            assertEquals("Absatz 3/10", count.getText().toString());
            dart.call("TextToSpeechSDK", "updateSeekBar", Dart.map("currentIndex", 5));
            // The spoken description uses the joiner: currentIndex 5 reads as Absatz 6 von 10.
            assertEquals("Absatz 6 von 10", count.getContentDescription().toString());
            shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
            // Letting go of the bar reports the bar's value, 5, with the article index.
            assertEquals(Dart.map("index", 0, "seekBarValue", 5), dart.last("ArticleSDK.ttsSeekBarChanged"));

            tts.findViewById(R.id.imgPlay).performClick();
            assertEquals(Dart.map("index", 0, "play", true), dart.last("ArticleSDK.ttsTogglePlayback"));
            assertEquals(View.VISIBLE, tts.findViewById(R.id.imgPause).getVisibility());
            // A null-argument resetSeekBar puts the play button back and hides pause.
            dart.call("TextToSpeechSDK", "resetSeekBar", null);
            assertEquals(View.VISIBLE, tts.findViewById(R.id.imgPlay).getVisibility());
            assertEquals(View.GONE, tts.findViewById(R.id.imgPause).getVisibility());

            // The answer is set before the click so that the bookmark state read afterwards is
            // true.
            dart.answers.put("ArticleSDK.isTTSBookmarked", true);
            tts.findViewById(R.id.imgDownload).performClick();
            assertEquals(Dart.map("index", 0), dart.last("ArticleSDK.ttsToggleBookmark"));
            assertEquals("Remove saved audio", tts.findViewById(R.id.imgDownload).getContentDescription().toString());
        } finally {
            // Language's static instance field is reset by reflection.
            ReflectionHelpers.setStaticField(Language.class, "instance", before);
        }
    }
}
