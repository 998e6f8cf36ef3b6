/*
 * Drives the article reader container activity end to end under Robolectric. Each test starts the
 * fake Dart side through Readers, downloads an edition, opens the activity with launch arguments
 * and then clicks toolbar, footer or panel views. Assertions read the calls and arguments the
 * activity sends to Dart, the intents it starts, view visibility and fragment state. open sets the
 * dart, controller and reader fields that every helper uses, so it must come first. click clears
 * Dart's recorded calls, so event then waits for calls made after that click.
 */
package com.sollario.feedapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import com.sollario.feedapp.activities.FlutterPopupsReaderContainerActivity;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.IActionListener;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.fragment.pagebrowser.PSComicPageBrowserFragment;
import com.sollario.reader_sdk.fragment.page.popup.PopupPageFragment;
import com.sollario.reader_sdk.fragment.pagebrowser.PSPageBrowserFragment;
import com.sollario.reader_sdk.fragment.reader.PSPopupReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The article reader: its toolbar, its footer and its closing, with the events Dart gets. */
@RunWith(RobolectricTestRunner.class)
public class ArticleReaderTest {
    /**
     * Toolbar and bottom bar colours as JSON, passed by open as the toolbarTheme argument in every
     * test.
     */
    private static final String THEME = "{\"toolbarColor\":\"FFFFFF\",\"toolbarIconColor\":\"000000\",\"bottombarColor\":\"EEEEEE\",\"bottombarIconColor\":\"333333\"}";
    /**
     * Seven toolbar actions: six whose tab name, type and value are the same word, plus a WebView
     * tab whose value is the URL the Open Puzzle button must pass on.
     */
    private static final String HEADER = "{\"actions\":[" + tab("TextToSpeech") + "," + tab("TextSize") + "," + tab("Bookmark") + "," + tab("Share") + ","
            + tab("Print") + "," + tab("PageBrowser") + ",{\"tabname\":\"Puzzle\",\"type\":\"WebView\",\"value\":\"https://puzzles.example/today\"}]}";
    private Dart dart;
    private ActivityController<FlutterPopupsReaderContainerActivity> controller;
    private FlutterPopupsReaderContainerActivity reader;

    private static String tab(String name) {
        return "{\"tabname\":\"" + name + "\",\"type\":\"" + name + "\",\"value\":\"" + name + "\"}";
    }

    /**
     * Arguments go as alternating keys and values. hasComicContent is true only for guids starting
     * with "comics", and extra options are appended as further key-value pairs.
     */
    private void open(String guid, Object... options) throws Exception {
        dart = Readers.start();
        Readers.download(dart, guid);
        List<Object> args = new ArrayList<>(List.of("editionguid", guid, "launcharticleview", true, "toolbarTheme", THEME, "articlePopOverHeader", HEADER,
                "hasComicContent", guid.startsWith("comics")));
        args.addAll(List.of(options));
        controller = Readers.open(dart, FlutterPopupsReaderContainerActivity.class, args.toArray());
        reader = controller.get();
    }

    /** The toolbar button with the label, clicked. */
    private void click(String label) {
        ArrayList<View> found = new ArrayList<>();
        // Buttons are found by content description inside the navigation bar. The assertion
        // message is the label, so a missing or duplicated button names itself.
        reader.findViewById(com.sollario.feedapp.R.id.navigationBarView).findViewsWithText(found, label, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(label, 1, found.size());
        // Cleared just before the click so event and dart.last see only the calls this click
        // caused.
        dart.calls.clear();
        dart.args.clear();
        found.get(0).performClick();
        // Runs the main looper's queued work so handlers posted by the click finish before the
        // test reads results.
        ShadowLooper.idleMainLooper();
    }

    private boolean hasButton(String label) {
        ArrayList<View> found = new ArrayList<>();
        reader.findViewById(com.sollario.feedapp.R.id.navigationBarView).findViewsWithText(found, label, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.size() == 1;
    }

    private Map<?, ?> event(String method) {
        // Waits until the call has arrived, then returns the arguments of its latest occurrence as
        // a map.
        Readers.await(() -> dart.calls.contains("Reader." + method));
        return (Map<?, ?>) dart.last("Reader." + method);
    }

    private PSPopupReader articles() {
        return (PSPopupReader) reader.getSupportFragmentManager().findFragmentById(com.sollario.feedapp.R.id.reader_fragment_target);
    }

    /** The page browser shown, once its label reads as given. */
    private PSPageBrowserFragment<?> browserLabelled(String label) {
        // Polls until the browser fragment exists, has a view and shows the wanted label, since
        // the fragment transaction and the label binding complete later.
        Readers.await(() -> {
            Fragment browser = reader.getSupportFragmentManager().findFragmentById(R.id.pageBrowser_container);
            return browser != null && browser.getView() != null
                    && label.equals(((TextView) browser.requireView().findViewById(R.id.pageBrowserPageNumber)).getText().toString());
        });
        return (PSPageBrowserFragment<?>) reader.getSupportFragmentManager().findFragmentById(R.id.pageBrowser_container);
    }

    @Test
    public void shareBookmarkPrintAndWebViewButtonsActAndTellDart() throws Exception {
        open("times-0501");
        click("Share Page");
        assertEquals("sharePopover", event("sharePopover").get("navigationName"));
        assertEquals("times-0501", event("sharePopover").get("editionguid"));
        // Sharing starts a chooser that wraps the send intent; the shared text must end with the
        // article's path.
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // the article's link, without the content server's key
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("articles/a1.html"));

        // Bookmarking toggles. The button's label switches between Add and Remove, and savePopover
        // carries the new state as the string "true" or "false".
        click("Add Bookmark");
        assertEquals("true", event("savePopover").get("bookmarkState"));
        Readers.await(() -> hasButton("Remove Bookmark"));
        // Dart asks for the bookmark list and must get exactly the one just added.
        assertEquals(1, ((List<?>) Readers.await(dart.call("Reader", "bookmarks", null))).size());
        click("Remove Bookmark");
        assertEquals("false", event("savePopover").get("bookmarkState"));
        Readers.await(() -> hasButton("Add Bookmark"));

        // Print is checked only through the event Dart receives; no intent is expected.
        click("Print Page");
        assertEquals("printPopover", event("printPopover").get("navigationName"));
        // The WebView tab must open the webview activity with the tab's value as its url extra.
        click("Open Puzzle");
        Intent web = shadowOf(reader).getNextStartedActivity();
        assertEquals(webview.class.getName(), web.getComponent().getClassName());
        assertEquals("https://puzzles.example/today", web.getStringExtra("url"));
    }

    @Test
    public void textSizeAndTextToSpeechPanels() throws Exception {
        // Paragraphs are picked with the "p" selector, and the TTS locale is given with an
        // underscore.
        open("times-0501", "readerArticleParserSelector", "p", "ttsLocale", "en_GB");
        View fonts = reader.findViewById(R.id.fontadjusterView);
        View tts = reader.findViewById(R.id.psTextToSpeechView);
        click("Open Text Size Dialog");
        assertEquals(View.VISIBLE, fonts.getVisibility());
        assertTrue(hasButton("Close Text Size Dialog"));
        // The first article's page fragment, whose WebView zoom the font steps change.
        WebView page = ((PopupPageFragment) articles().getPagesAdapter().getExistingFragment(0)).getWebView();
        // Each step click moves the zoom to the next value, and after 160 the fourth click brings
        // it back to 100.
        for (int size : new int[]{120, 140, 160, 100}) {
            fonts.findViewById(R.id.fontAdjusterStep).performClick();
            Readers.await(() -> page.getSettings().getTextZoom() == size);
        }

        click("Open Text To Speech Dialog");
        assertEquals(View.VISIBLE, tts.getVisibility());
        // Opening one panel hides the other.
        assertEquals(View.GONE, fonts.getVisibility());
        assertEquals(true, event("toggleTTSDialog").get("isVisible"));
        tts.findViewById(R.id.ttsPlay).performClick();
        assertEquals(true, event("ttsTogglePlay").get("isPlaying"));
        // the engine stand-in reads every paragraph at once
        assertEquals(true, event("ttsPlayCompleted").get("isCompleted"));
        SeekBar seekBar = tts.findViewById(R.id.ttsSeekBar);
        // The seek is reported only when tracking stops, so the listener's onStopTrackingTouch is
        // called directly; Dart must get index 1.
        seekBar.setProgress(1);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(1, event("ttsReaderSeekBarChanged").get("seekBarIndex"));

        tts.findViewById(R.id.ttsSave).performClick();
        // Saving synthesises to a file on the last TextToSpeech engine made. The test itself
        // reports that synthesis and the engine's init as successes.
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The "en_GB" option must reach the engine as Locale.UK.
        assertEquals(Locale.UK, engine.getCurrentLanguage());
        String saved = event("saveTTS").get("ttsData").toString();
        assertTrue(saved.contains("Fishing boats") && !saved.contains("Harbour reopens"));
        // A second click on the same control removes the saved speech and tells Dart through
        // removeTTS.
        tts.findViewById(R.id.ttsSave).performClick();
        assertTrue(event("removeTTS").get("ttsData").toString().contains("Fishing boats"));
    }

    @Test
    public void pageBrowserLabelsArticlesInTheAppsWordsTabsSectionsAndGoesToTheOneTapped() throws Exception {
        // The language JSON supplies the article word and the "of" separator for the browser
        // label, so the first of three articles reads "Story 1 / 3".
        open("times-0501", "language", "{\"article\":\"Story\",\"of\":\"/\"}");
        List<Object> sectionNames = new ArrayList<>();
        // A side observer that records the section name of every PAGE_CHANGED; it returns true
        // only for that action.
        IActionListener pageChanges = action -> action.getName() == Action.ActionName.PAGE_CHANGED && sectionNames.add(action.getParam(Action.ActionParam.SECTION_NAME));
        ReaderManagerInstance.getInstance().getActionManager().addObserver(pageChanges);
        click("Open Page Browser");
        PSPageBrowserFragment<?> browser = browserLabelled("Story 1 / 3");
        TabLayout tabs = browser.requireView().findViewById(R.id.pageBrowserSectionTabs);
        // Two section tabs, the second named Sport, with the first tab selected while the first
        // article is current.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Sport", tabs.getTabAt(1).getText());
        assertEquals(0, tabs.getSelectedTabPosition());
        // a bookmark made meanwhile shows once the browser closes
        Readers.Got<PageCollection> added = new Readers.Got<>();
        // Added directly through the bookmark manager while the browser covers the toolbar. Got
        // receives the completion, and await blocks until it comes.
        ReaderManagerInstance.getInstance().getBookmarkManager().addBookmarks(List.of(articles().getCurrentPage()), articles().getPageCollection(), false, added);
        added.await();
        // Back pops the browser off the back stack, so the toolbar is rebuilt and must now offer
        // Remove Bookmark.
        reader.onBackPressed();
        Readers.await(() -> hasButton("Remove Bookmark"));

        // the footer's label opens it too
        reader.findViewById(com.sollario.feedapp.R.id.tvPageLabel).performClick();
        ViewGroup carousel = browserLabelled("Story 1 / 3").requireView().findViewById(R.id.pageBrowserCarousel);
        ((ViewGroup) carousel.getChildAt(0)).getChildAt(2).performClick();
        Readers.await(() -> "3".equals(event("editionArticlePageChanged").get("pageNumber")));
        // Removed so the observer does not outlive this test.
        ReaderManagerInstance.getInstance().getActionManager().removeObserver(pageChanges);
        // its section is found by its print page in the edition's own sections, left as they were
        // by the browser's renumbering
        assertEquals("Sport", sectionNames.get(sectionNames.size() - 1));
    }

    @Test
    public void footerMovesBetweenArticlesWithLabelsFromLanguage() throws Exception {
        // Labels for the footer's next, previous and view-all texts come from the language JSON.
        // On the first article the previous control is hidden.
        open("times-0501", "language", "{\"nextArticle\":\"Weiter\",\"previousArticle\":\"Zur\u00fcck\",\"viewAllArticle\":\"Alle Artikel\"}");
        View footer = reader.findViewById(com.sollario.feedapp.R.id.navigation_footer_view);
        assertEquals("Weiter", ((TextView) footer.findViewById(com.sollario.feedapp.R.id.tvNext)).getText().toString());
        assertEquals("Zur\u00fcck", ((TextView) footer.findViewById(com.sollario.feedapp.R.id.tvPrev)).getText().toString());
        assertEquals("Alle Artikel", ((TextView) footer.findViewById(com.sollario.feedapp.R.id.tvPageLabel)).getText().toString());
        assertEquals(View.GONE, footer.findViewById(com.sollario.feedapp.R.id.linearPrev).getVisibility());

        // The text size panel is opened so the next page change can be seen to close it.
        click("Open Text Size Dialog");
        footer.findViewById(com.sollario.feedapp.R.id.linearNext).performClick();
        Readers.await(() -> "2".equals(event("editionArticlePageChanged").get("pageNumber")));
        // a page change closes the panels
        assertEquals(View.GONE, reader.findViewById(R.id.fontadjusterView).getVisibility());
        // Once past the first article, the previous control shows.
        assertEquals(View.VISIBLE, footer.findViewById(com.sollario.feedapp.R.id.linearPrev).getVisibility());
        footer.findViewById(com.sollario.feedapp.R.id.linearNext).performClick();
        Readers.await(() -> "3".equals(event("editionArticlePageChanged").get("pageNumber")));
        // the last section runs to the end
        assertEquals("Sport", event("editionArticlePageChanged").get("pageSection"));
        // the last article has no next
        Readers.await(() -> footer.findViewById(com.sollario.feedapp.R.id.linearNext).getVisibility() == View.GONE);
        // Back from the last article must land on article 2 again.
        footer.findViewById(com.sollario.feedapp.R.id.linearPrev).performClick();
        Readers.await(() -> "2".equals(event("editionArticlePageChanged").get("pageNumber")));
    }

    @Test
    public void comicContentOpensTheComicPageBrowserOnItsPanelsFromTheFooter() throws Exception {
        // A comic edition opens on panel 1 and uses the "pannel" word in the browser labels.
        open("comics-0501", "language", "{\"pannel\":\"Panel\",\"of\":\"/\"}");
        assertEquals("1", event("editionArticlePageChanged").get("panelId"));
        View footer = reader.findViewById(com.sollario.feedapp.R.id.navigation_footer_view);
        footer.findViewById(com.sollario.feedapp.R.id.linearNext).performClick();
        Readers.await(() -> "2".equals(event("editionArticlePageChanged").get("panelId")));
        TextView label = footer.findViewById(com.sollario.feedapp.R.id.tvPageLabel);
        // With comic content, the footer label uses the app's view-all-comics string and shows the
        // browser icon.
        assertEquals(reader.getString(com.sollario.feedapp.R.string.view_all_comics), label.getText().toString());
        assertEquals(View.VISIBLE, footer.findViewById(com.sollario.feedapp.R.id.imgPageBrowserOpen).getVisibility());
        label.performClick();
        // panels are labelled by their story indexes, counted from 1
        PSPageBrowserFragment<?> browser = browserLabelled("Panel 2 / 3");
        // Comic content gets the comic page browser, with one tab for its single story.
        assertTrue(browser instanceof PSComicPageBrowserFragment);
        TabLayout tabs = browser.requireView().findViewById(R.id.pageBrowserSectionTabs);
        assertEquals(1, tabs.getTabCount());
        assertEquals("The Cat", tabs.getTabAt(0).getText());
    }

    @Test
    public void backClosesTheReaderAndTellsDart() throws Exception {
        open("times-0501");
        // Back finishes the activity. The controller is then driven to destroy, and
        // closeArticleReader must carry exactly isMetering false and the edition guid.
        click("Back Navigation");
        assertTrue(reader.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(Dart.map("isMetering", false, "editionguid", "times-0501"), event("closeArticleReader"));
    }
}
