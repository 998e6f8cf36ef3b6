/*
 * Tests every method of the Reader channel, from its call to its result. Each test gets a freshly
 * started app from Readers.start. The tests check the replies, the progress events sent on the
 * per-edition channels, the files under the app's files directory, and the reader activities that
 * are opened. Downloads, bookmarks and opened editions all come from the sample edition data in
 * the content server.
 */
package com.sollario.feedapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.sollario.feedapp.activities.FlutterPopupsReaderContainerActivity;
import com.sollario.feedapp.activities.FlutterReaderContainerActivity;
import com.sollario.feedapp.fragments.FlutterEditionReader;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.fragment.reader.PSPopupReader;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The methods of the "Reader" channel, each from its call to its result. */
@RunWith(RobolectricTestRunner.class)
public class ReaderPluginLauncherTest {
    /**
     * A new Dart is made in setUp for each test, so calls recorded in one test never show up in
     * another.
     */
    private Dart dart;

    @Before
    public void setUp() throws Exception {
        dart = Readers.start();
    }

    /**
     * The call is made on the Reader channel and its reply is passed to Readers.await. What that
     * returns is compared as the method's result.
     */
    private Object call(String method, Object args) {
        return Readers.await(dart.call("Reader", method, args));
    }

    /**
     * Downloaded editions are stored under the app's files directory, at editions/<guid>.
     */
    private File editionDir(String guid) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "editions/" + guid);
    }

    @Test
    public void setApiKeyStartsTheSdkAndInitRepliesAnEmptyList() {
        ReaderManager manager = ReaderManagerInstance.getInstance();
        assertTrue(manager instanceof FlutterReaderManager);
        // The API key set when the app started is stored under pref_key in flutter_prefs.
        assertEquals("key-1", RuntimeEnvironment.getApplication().getSharedPreferences("flutter_prefs", Context.MODE_PRIVATE).getString("pref_key", null));
        assertEquals(FlutterPopupsReaderContainerActivity.class, manager.getClassManager().getPopupActivityClass());
        assertEquals(8, manager.getConfigManager().getArticles().settings.bkgCornerRadius);
        assertEquals(new ArrayList<>(), call("init", null));
        // An empty api key is answered with false.
        assertEquals(false, call("setApiKey", Dart.map("api", "")));
    }

    @Test
    public void downloadEditionSendsItsProgressOnTheEditionsChannel() {
        dart.calls.clear(); // the start's own events (appInForeground) aside
        dart.args.clear();
        // The edition is given here as a nested editionJson map, and the reply is true.
        assertEquals(true, call("downloadedition", Dart.map("editionJson", Dart.map("editionguid", "times-0501", "publicationGuid", "pub-times"))));
        assertEquals(100.0, Readers.downloaded(dart, "times-0501").get("percent"));
        List<Object> progress = new ArrayList<>();
        for (int i = 0; i < dart.calls.size(); i++) {
            // Every progress event goes on Channel<guid>.progress<guid>, with the guid written
            // into both parts of the name.
            assertEquals("Channeltimes-0501.progresstimes-0501", dart.calls.get(i));
            progress.add(Readers.percent(dart.args.get(i)));
        }
        assertEquals(Dart.map("percent", 0.0, "isIndeterminate", true, "editionguid", "times-0501"), dart.args.get(0));
        // queued by the plugin, then by the SDK, then one step a file (three pages, three articles)
        assertEquals(Arrays.asList(0.0, 0.0, 16.0, 33.0, 50.0, 66.0, 83.0, 100.0), progress);
        assertTrue(new File(editionDir("times-0501"), "articles/a1.html").isFile());
        // the config's resources are cached first
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "config/resources/reader.css").isFile());

        dart.args.clear();
        dart.calls.clear();
        call("downloadedition", Dart.map("pubguid", "pub-times", "editionguid", "times-0501"));
        // An edition already on disk is answered at once with the integer 100. An unknown guid
        // gets -1.
        assertEquals(Dart.map("percent", 100, "editionguid", "times-0501"), Readers.downloaded(dart, "times-0501"));
        call("downloadedition", Dart.map("pubguid", "pub-times", "editionguid", "no-such-edition"));
        assertEquals(Dart.map("percent", -1, "editionguid", "no-such-edition"), Readers.downloaded(dart, "no-such-edition"));
    }

    @Test
    public void cancelEditionDownloadStopsTheDownload() {
        // With no download running, cancel replies false.
        assertEquals(false, call("cancelEditionDownload", Dart.map("editionGuid", "comics-0501")));
        call("downloadedition", Dart.map("pubguid", "pub-comics", "editionguid", "comics-0501"));
        // The download must be under way, shown by its first progress event, before cancelling it
        // can succeed.
        Readers.await(() -> dart.last("Channelcomics-0501.progresscomics-0501") != null);
        assertEquals(true, call("cancelEditionDownload", Dart.map("url", "", "editionGuid", "comics-0501")));
        // A cancelled download ends with -1.0, leaves nothing in downloads, and removes its
        // directory.
        assertEquals(-1.0, Readers.percent(Readers.downloaded(dart, "comics-0501")), 0);
        assertEquals(new ArrayList<>(), call("downloads", null));
        assertFalse(editionDir("comics-0501").exists());
    }

    @Test
    public void downloadsListsTheDownloadedEditions() {
        assertEquals(new ArrayList<>(), call("downloads", null));
        Readers.download(dart, "times-0501");
        List<?> downloads = (List<?>) call("downloads", null);
        assertEquals(1, downloads.size());
        Map<?, ?> edition = (Map<?, ?>) downloads.get(0);
        assertEquals("times-0501", edition.get("editionguid"));
        // The name, publication name, publication guid and date come from the edition's data, not
        // from the call.
        assertEquals("Morning Edition", edition.get("name"));
        assertEquals("The Sample Times", edition.get("pubname"));
        assertEquals("pub-times", edition.get("pubGUID"));
        assertEquals("2024-05-01", edition.get("date"));
    }

    @Test
    public void deleteDownloadEditionRemovesItFromDatabaseAndDiskButNotItsBookmarks() {
        Readers.download(dart, "times-0501");
        // Bookmark index 1 with the article flag is the article times-0501-a2.
        Readers.bookmark("times-0501", 1, true);
        assertEquals(true, call("deletedownloadedition", Dart.map("editionJson", Dart.map("editionguid", "times-0501"))));
        assertEquals(new ArrayList<>(), call("downloads", null));
        assertFalse(editionDir("times-0501").exists());
        List<?> bookmarks = (List<?>) call("bookmarks", null);
        assertEquals(1, bookmarks.size());
        // Deleting the edition keeps its bookmark.
        assertEquals("times-0501-a2", ((Map<?, ?>) bookmarks.get(0)).get("pageId"));
    }

    @Test
    public void bookmarksListsTheBookmarkedPagesWithTheirEditions() throws Exception {
        assertEquals(new ArrayList<>(), call("bookmarks", null));
        // a bookmark whose edition can no longer be had is left out
        ReaderPage gone = new ReaderPage();
        gone.setId("wire-0430-p1");
        gone.setEditionGuid("wire-0430");
        gone.setPageNum(1);
        Readers.Got<PageCollection> added = new Readers.Got<>();
        ReaderManagerInstance.getInstance().getBookmarkManager().addBookmarks(List.of(gone), null, false, added);
        added.await();
        assertEquals(new ArrayList<>(), call("bookmarks", null));
        Readers.download(dart, "times-0501");
        // Index 1 as a replica bookmark is page times-0501-p2, and index 0 as an article is
        // times-0501-a1.
        Readers.bookmark("times-0501", 1, false);
        Readers.bookmark("times-0501", 0, true);
        List<?> bookmarks = (List<?>) call("bookmarks", null);
        assertEquals(2, bookmarks.size());
        for (Object item : bookmarks) {
            Map<?, ?> map = (Map<?, ?>) item;
            assertEquals("times-0501", map.get("editionguid"));
            assertEquals("pub-times", map.get("pubGUID"));
            if ("replica".equals(map.get("type"))) {
                assertEquals(Dart.map("date", "2024-05-01", "name", "Morning Edition", "pageNum", 2, "pageId", "times-0501-p2"),
                        subMap(map, "date", "name", "pageNum", "pageId"));
                // The replica URL carries the API key and a lastModified query.
                assertEquals(ContentServer.start() + "pages/times-0501-p2.jpg?apiKey=key-1&lastModified=1714550400", map.get("url"));
            } else {
                // For an article bookmark, date holds the edition name and name holds the article
                // title.
                assertEquals(Dart.map("type", "article", "date", "Morning Edition", "name", "Harbour reopens", "pageNum", 1, "pageId", "times-0501-a1"),
                        subMap(map, "type", "date", "name", "pageNum", "pageId"));
            }
        }
    }

    /**
     * Copies just the listed keys. A key the map lacks is copied as null, so missing fields still
     * take part in the equality check.
     */
    private static Map<String, Object> subMap(Map<?, ?> map, String... keys) {
        Map<String, Object> sub = Dart.map();
        for (String key : keys) {
            sub.put(key, map.get(key));
        }
        return sub;
    }

    @Test
    public void deleteBookmarkRemovesOneBookmarkOrAll() {
        Readers.download(dart, "times-0501");
        Readers.bookmark("times-0501", 0, false);
        Readers.bookmark("times-0501", 1, false);
        Readers.bookmark("times-0501", 2, false);
        // Only the page matching pageId and page is removed. Since removal is asynchronous, the
        // test polls until two bookmarks remain.
        assertEquals(true, call("deletebookmark", Dart.map("editionguid", "times-0501", "pageId", "times-0501-p2", "page", 2, "clearAll", false)));
        Readers.await(() -> ((List<?>) call("bookmarks", null)).size() == 2);
        List<Object> left = new ArrayList<>();
        for (Object bookmark : (List<?>) call("bookmarks", null)) {
            left.add(((Map<?, ?>) bookmark).get("pageId"));
        }
        assertEquals(Arrays.asList("times-0501-p1", "times-0501-p3"), left);
        // With clearAll true the page fields are ignored and every bookmark goes.
        assertEquals(true, call("deletebookmark", Dart.map("editionguid", "times-0501", "pageId", "", "page", 0, "clearAll", true)));
        Readers.await(() -> ((List<?>) call("bookmarks", null)).isEmpty());
    }

    @Test
    public void deleteSaveTTSRemovesTheSavedAudio() {
        File audio = ReaderManagerInstance.getInstance().getTTSManager().getTTSAudioDir("times-0501-a1");
        // mkdirs returns true only when it creates the directory, so the audio was absent before.
        assertTrue(audio.mkdirs());
        assertEquals(true, call("deleteSaveTTS", Dart.map("guid", "times-0501-a1")));
        assertFalse(audio.exists());
        // A second delete of the same guid replies false, because nothing is left.
        assertEquals(false, call("deleteSaveTTS", Dart.map("guid", "times-0501-a1")));
    }

    @Test
    public void loadEditionOpensTheArticleReaderOnTheEditionsArticles() {
        Readers.download(dart, "times-0501");
        FlutterPopupsReaderContainerActivity reader = Readers.open(dart, FlutterPopupsReaderContainerActivity.class,
                "editionguid", "times-0501", "launcharticleview", true).get();
        PSPopupReader popups = (PSPopupReader) reader.getSupportFragmentManager().findFragmentById(R.id.reader_fragment_target);
        assertEquals(3, popups.getPageGroups().size());
        // The reader window is opened with FLAG_SECURE.
        assertTrue((reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        // Page-change reports send every value as a string, including the page number and the page
        // count.
        assertEquals(Dart.map("editionDate", "Morning Edition", "editionguid", "times-0501", "pageNumber", "1", "totalPageCount", "3", "pageSection", "News"),
                subMap((Map<?, ?>) dart.last("Reader.editionArticlePageChanged"), "editionDate", "editionguid", "pageNumber", "totalPageCount", "pageSection"));
    }

    @Test
    public void loadEditionOpensTheReplicaReaderAndOffersTheDownload() {
        // The edition is not downloaded, so the page reader opens at page "2" and offers the
        // download dialog.
        FlutterReaderContainerActivity reader = Readers.open(dart, FlutterReaderContainerActivity.class,
                "editionguid", "times-0501", "page", "2", "shouldShowDownloadOnReadDialogue", true).get();
        FlutterEditionReader pages = (FlutterEditionReader) reader.getSupportFragmentManager().findFragmentById(R.id.reader_fragment_target);
        assertEquals(3, ((ViewPager) pages.requireView().findViewById(com.sollario.reader_sdk.R.id.readerViewPager)).getAdapter().getCount());
        assertEquals(2, pages.getCurrentPage().getPageNum());

        View dialog = reader.findViewById(R.id.downloadEditionDialog);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        dialog.findViewById(R.id.tvYes).performClick();
        Readers.await(() -> dart.calls.contains("Reader.downloadOnReadChanged"));
        // Choosing yes reports download-on-read as on and remembered, then hides the dialog.
        assertEquals(Dart.map("editionGuid", "times-0501", "shouldDownloadOnRead", true, "shouldRemember", true), dart.last("Reader.downloadOnReadChanged"));
        assertEquals(View.GONE, dialog.getVisibility());
    }
}
