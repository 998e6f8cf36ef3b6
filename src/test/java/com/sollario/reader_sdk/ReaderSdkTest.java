package com.sollario.reader_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.robolectric.RuntimeEnvironment;

import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.IActionListener;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.downloads2.IEndpointManager;
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager.PSDownloadState;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.text_to_speech.TTSData;
import com.sollario.utilities.Listeners;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReaderSdkTest {
    private String baseUrl;
    private ReaderManager manager;

    /** What a listener got: the content, or the failure. */
    static class Got<T> implements IContentManager.IContentListener<T>, IContentManager.IContentListListener<T> {
        T content;
        ContentException error;
        boolean done;

        @Override
        public void deliverContent(T content) {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            this.content = content;
            done = true;
        }

        @Override
        public void failed(ContentException e) {
            error = e;
            done = true;
        }

        Got<T> await() {
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.yield();
            }
            assertTrue("no answer", done);
            return this;
        }
    }

    /** A download's progress and outcome. */
    static class Download extends Got<IContent> implements IContentManager.IContentProgressListener {
        final List<String> progress = new ArrayList<>();

        @Override
        public void progressUpdate(String editionGuid, int percent, PSDownloadState state) {
            progress.add(state + " " + percent);
        }
    }

    @Before
    public void start() throws Exception {
        baseUrl = ContentServer.start();
        manager = new ReaderManager(RuntimeEnvironment.getApplication());
        boolean[] verdict = new boolean[1];
        ReaderManagerInstance.init(manager, "", ok -> verdict[0] = ok);
        assertFalse(verdict[0]);
        ReaderManagerInstance.init(manager, "k1", ok -> verdict[0] = ok);
        assertTrue(verdict[0]);
    }

    @Test
    public void endpointsCarryTheApiKeyOnTheBaseUrlSetting() {
        IEndpointManager endpoints = manager.getEndpointManager();
        ReaderEdition edition = new ReaderEdition();
        edition.setPublicationId("pub-times");
        assertEquals(baseUrl + "config/default.json?apiKey=k1", endpoints.getConfigEndpoint().toString());
        assertEquals(baseUrl + "config/default.json?apiKey=k1", endpoints.getConfigEndpoint(null).toString());
        assertEquals(baseUrl + "config/pub-times.json?apiKey=k1", endpoints.getConfigEndpoint(edition).toString());
        assertEquals(baseUrl + "pages/p1.jpg?apiKey=k1&lastModified=42", endpoints.getPageJpgEndpoint("p1", 42).toString());
        assertEquals(baseUrl + "pages/p1.jpg?apiKey=k1&lastModified=42&encrypted=true", endpoints.getPageJpgEndpoint("p1", true, 42).toString());
        System.clearProperty("content.baseUrl");
        try {
            assertEquals("https://content.publisher.example/config/default.json?apiKey=k1", endpoints.getConfigEndpoint().toString());
        } finally {
            System.setProperty("content.baseUrl", baseUrl);
        }
    }

    @Test
    public void configComesFromTheServerElseAnAssetElseTheDefault() {
        IContentManager content = manager.getContentManager();
        ReaderEdition edition = new ReaderEdition();
        edition.setPublicationId("pub-times");
        Got<PSConfig> config = new Got<>();
        content.getConfig(manager.getEndpointManager().getConfigEndpoint(edition), config);
        assertEquals(12, config.await().content.articles.settings.bkgCornerRadius);

        edition.setPublicationId("pub-none");
        Got<PSConfig> missing = new Got<>();
        content.getConfig(manager.getEndpointManager().getConfigEndpoint(edition), missing);
        assertNotNull(missing.await().error);

        Got<PSConfig> asset = new Got<>();
        content.getConfig("file:///android_asset/configs/default.json", asset);
        assertEquals(0, asset.await().content.articles.settings.bkgCornerRadius);
        Got<PSConfig> fallback = new Got<>();
        content.getConfig(fallback);
        assertEquals(0, fallback.await().content.articles.settings.bkgCornerRadius);

        boolean[] cached = new boolean[2];
        content.cacheConfigResources(config.content, new Listeners.CompleteFailedListener() {
            @Override
            public void complete() {
                cached[0] = cached[1] = true;
            }

            @Override
            public void failed() {
                cached[1] = true;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (!cached[1] && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
        }
        assertTrue(cached[0]);
        assertTrue(new File(manager.getContext().getFilesDir(), "config/resources/reader.css").isFile());
    }

    @Test
    public void downloadReportsEachFileStoresTheEditionAndRemoveDeletesIt() {
        Download download = new Download();
        manager.getEditionManager().get("times-0501", "pub-times", download);
        download.await();
        assertEquals(Arrays.asList("QUEUED 0", "DOWNLOADING 16", "DOWNLOADING 33", "DOWNLOADING 50", "DOWNLOADING 66",
                "DOWNLOADING 83", "SUCCESS 100"), download.progress);
        File dir = new File(manager.getContext().getFilesDir(), "editions/times-0501");
        assertTrue(new File(dir, "pages/3.jpg").isFile());
        assertTrue(new File(dir, "articles/a1.html").isFile());

        Got<List<PageCollection>> downloads = new Got<>();
        manager.getContentManager().getEditionListFromDb(true, downloads);
        assertEquals("times-0501", downloads.await().content.get(0).getEditionGuid());
        Got<PageCollection> articles = new Got<>();
        manager.getContentManager().getEdition("times-0501", "popup", articles);
        assertEquals(3, articles.await().content.getArticles().getPageCount());
        assertEquals(0, articles.content.getPages().getPageCount());
        assertTrue(articles.content.getArticles().get(0).get(0).isDownloaded());

        Download again = new Download();
        manager.getEditionManager().get("times-0501", "pub-times", again);
        assertEquals(ContentException.Reason.ALREADY_DOWNLOADED, again.await().error.getError());

        Got<PageCollection> removed = new Got<>();
        manager.getEditionManager().remove("times-0501", removed);
        assertEquals("times-0501", removed.await().content.getEditionGuid());
        assertFalse(dir.exists());
        Got<List<PageCollection>> none = new Got<>();
        manager.getContentManager().getEditionListFromDb(true, none);
        assertTrue(none.await().content.isEmpty());
    }

    @Test
    public void aCancelledDownloadFailsAndStoresNothing() {
        Download download = new Download();
        manager.getEditionManager().get("comics-0501", "pub-comics", download);
        manager.getEditionManager().cancelDownload(null, "comics-0501");
        assertNotNull(download.await().error);
        assertFalse(new File(manager.getContext().getFilesDir(), "editions/comics-0501").exists());
        Got<List<PageCollection>> none = new Got<>();
        manager.getContentManager().getEditionListFromDb(true, none);
        assertTrue(none.await().content.isEmpty());
    }

    @Test
    public void bookmarksAreAddedAndRemoved() {
        List<Action> actions = new ArrayList<>();
        manager.getActionManager().addObserver(action -> actions.add(action));
        Got<PageCollection> online = new Got<>();
        manager.getContentManager().getEdition("comics-0501", online);
        PageCollection edition = online.await().content;
        List<IContent> pages = new ArrayList<>();
        pages.add(edition.getPages().get(1).get(0));
        pages.add(edition.getArticles().get(0).get(0));

        Got<PageCollection> added = new Got<>();
        manager.getBookmarkManager().addBookmarks(pages, edition, true, added);
        added.await();
        Got<List<? extends BaseReaderPage>> bookmarks = new Got<>();
        manager.getBookmarkManager().getAllBookmarks(bookmarks);
        assertEquals(2, bookmarks.await().content.size());
        ContentOptions options = new ContentOptions();
        options.pageId = "comics-0501-c1";
        Got<BaseReaderPage> page = new Got<>();
        manager.getContentManager().getPageFromDb(options, page);
        assertEquals("popup", page.await().content.getPageType());

        Got<PageCollection> removed = new Got<>();
        manager.getBookmarkManager().removeBookmarks(pages, edition, true, removed);
        removed.await();
        Got<List<? extends BaseReaderPage>> none = new Got<>();
        manager.getBookmarkManager().getAllBookmarks(none);
        assertTrue(none.await().content.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(Action.ActionName.BOOKMARK_ADDED, actions.get(0).getName());
        assertEquals(Action.ActionName.BOOKMARK_REMOVED, actions.get(3).getName());
    }

    @Test
    public void ttsAudioIsSavedAParagraphAFileAndRemoved() {
        TTSData data = new TTSData("times-0501-a1", Arrays.asList("The harbour opened.", "Boats came back."));
        Got<IContent> saved = new Got<>();
        manager.getTTSManager().saveTTSAudio(data, saved);
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertNull(saved.await().error);
        assertTrue(manager.getTTSManager().isTTSAudioSaved("times-0501-a1"));
        assertEquals(2, manager.getTTSManager().getTTSAudioDir("times-0501-a1").list().length);

        Got<IContent> removed = new Got<>();
        manager.getTTSManager().removeTTSAudio("times-0501-a1", removed);
        assertNull(removed.await().error);
        assertFalse(manager.getTTSManager().isTTSAudioSaved("times-0501-a1"));
        Got<IContent> again = new Got<>();
        manager.getTTSManager().removeTTSAudio("times-0501-a1", again);
        assertNotNull(again.await().error);
    }

    @Test
    public void actionsReachEnabledObserversOnTheUiThread() throws Exception {
        List<String> got = new ArrayList<>();
        IActionListener first = action -> {
            got.add("first " + action.getName() + (Looper.myLooper() == Looper.getMainLooper()));
            return true;
        };
        IActionListener second = action -> got.add("second " + action.getName());
        manager.getActionManager().addObserver(first);
        manager.getActionManager().addObserver(second);
        Thread notifier = new Thread(() -> manager.getActionManager().notify(new Action(Action.ActionName.PAGE_CHANGED, "test")));
        notifier.start();
        notifier.join();
        assertTrue(got.isEmpty());
        ShadowLooper.idleMainLooper();
        manager.getActionManager().disableObserver(first);
        manager.getActionManager().notify(new Action(Action.ActionName.EDITION_CLOSED, "test"));
        manager.getActionManager().enableObserver(first);
        manager.getActionManager().removeObserver(second);
        manager.getActionManager().notify(new Action(Action.ActionName.NAVBAR_TOGGLE, "test"));
        assertEquals(Arrays.asList("first PAGE_CHANGEDtrue", "second PAGE_CHANGED", "second EDITION_CLOSED", "first NAVBAR_TOGGLEtrue"), got);
    }
}
