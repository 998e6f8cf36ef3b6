package com.sollario.reader_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.IActionListener;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.downloads2.IEndpointManager;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReaderSdkTest {
    private String baseUrl;
    private ReaderManager manager;

    /** What a listener got: the content, or the failure. */
    static class Got<T> implements IContentManager.IContentListListener<T> {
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
        // the edition is not stored, but opened again its pages show their bookmarks
        Got<PageCollection> again = new Got<>();
        manager.getContentManager().getEdition("comics-0501", again);
        assertTrue(again.await().content.getPages().get(1).get(0).isBookmarked());
        assertTrue(again.content.getArticles().get(0).get(0).isBookmarked());
        assertFalse(again.content.getArticles().get(1).get(0).isBookmarked());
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
