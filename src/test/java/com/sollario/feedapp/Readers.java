package com.sollario.feedapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageCollection;

import contentserver.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The "Reader" channel as the Dart side drives it, on the content server stand-in. */
public final class Readers {
    private Readers() {
    }

    /** Boots the app with the reader plugin and gives the SDK its API key. */
    public static Dart start() throws Exception {
        ContentServer.start();
        Dart dart = Boot.start();
        assertEquals(true, await(dart.call("Reader", "setApiKey", Dart.map("api", "key-1"))));
        return dart;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
    }

    /** Waits for the reply and returns its value. */
    public static Object await(Dart.Reply reply) {
        await(() -> reply.done);
        return reply.value;
    }

    /** The last progress event of the edition's download, once it has ended (100 or -1). */
    public static Map<?, ?> downloaded(Dart dart, String guid) {
        String key = "Channel" + guid + ".progress" + guid;
        await(() -> dart.last(key) != null && (percent(dart.last(key)) == 100 || percent(dart.last(key)) == -1));
        return (Map<?, ?>) dart.last(key);
    }

    public static double percent(Object progress) {
        return ((Number) ((Map<?, ?>) progress).get("percent")).doubleValue();
    }

    public static void download(Dart dart, String guid) {
        dart.call("Reader", "downloadedition", Dart.map("pubguid", "pub", "editionguid", guid));
        assertEquals(100.0, downloaded(dart, guid).get("percent"));
    }

    /**
     * Calls loadedition with the options given (plus the required ones) and starts the reader
     * activity it asked for, waiting for its first page.
     */
    public static <T extends Activity> ActivityController<T> open(Dart dart, Class<T> type, Object... options) {
        Map<String, Object> args = Dart.map("page", "1", "hideToolbarOnEditionPinchToZoom", false, "hasMetering", false, "maxPages", -1,
                "hasComicContent", false, "shouldAlwaysDownloadOnRead", false);
        args.putAll(Dart.map(options));
        assertEquals(true, await(dart.call("Reader", "loadedition", args)));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        dart.calls.clear();
        dart.args.clear();
        ActivityController<T> activity = Robolectric.buildActivity(type, intent).setup();
        await(() -> dart.calls.contains("Reader.editionArticlePageChanged"));
        return activity;
    }

    /** What an SDK listener got. */
    public static class Got<T> implements IContentManager.IContentListener<T> {
        public T content;
        public boolean done;

        @Override
        public void deliverContent(T content) {
            this.content = content;
            done = true;
        }

        @Override
        public void failed(ContentException e) {
            done = true;
        }

        public T await() {
            Readers.await(() -> done);
            return content;
        }
    }

    /** Bookmarks a page of the edition through the SDK: a replica page, or an article. */
    public static void bookmark(String guid, int index, boolean article) {
        Got<PageCollection> edition = new Got<>();
        ReaderManagerInstance.getInstance().getContentManager().getEdition(guid, edition);
        PageCollection pages = edition.await();
        Got<PageCollection> added = new Got<>();
        ReaderManagerInstance.getInstance().getBookmarkManager().addBookmarks(
                Collections.singletonList((article ? pages.getArticles() : pages.getPages()).get(index).get(0)), pages, false, added);
        added.await();
    }
}
