/*
 * Writes a version-1 content database file by hand, starts the reader, and checks that the
 * database then stands at version 7 with its rows carried over as the migrations define. Results
 * are read three ways: through the Dart channel's downloads and bookmarks calls, through the
 * content manager's getEdition, and by raw queries. onWorker, also used by ContentDaoTest, runs
 * database work on a one-off background thread and hands back its result.
 */
package com.sollario.reader_sdk.component.object.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sollario.feedapp.Dart;
import com.sollario.feedapp.Readers;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class ContentDatabaseTest {
    // The version-1 tables, as MIGRATION_1_2 reads them: ReaderEdition copied by position, ReaderPage
    // by name and still without thumbsPageId.
    private static final String V1_EDITION = "CREATE TABLE `ReaderEdition` (`id` TEXT NOT NULL, `date` TEXT, `lastModified` INTEGER NOT NULL, `lastModifiedString` TEXT, `name` TEXT, `pageCount` INTEGER NOT NULL, `popupListFileName` TEXT, `popupListUrl` TEXT, `publicationId` TEXT, `publicationName` TEXT, `sections` TEXT, `zipUrl` TEXT, `displayName` TEXT, `contentDir` TEXT, `contentType` TEXT, `fileName` TEXT, `isBookmarked` INTEGER NOT NULL, `isDownloaded` INTEGER NOT NULL, `pageType` TEXT, `url` TEXT, `key` TEXT, `isFromZip` INTEGER NOT NULL, `isEncrypted` INTEGER NOT NULL, PRIMARY KEY(`id`))";
    private static final String V1_PAGE = "CREATE TABLE `ReaderPage` (`id` TEXT NOT NULL, `loadedSafely` INTEGER NOT NULL, `mediaObjects` TEXT, `mediaObjectsFileName` TEXT, `mediaObjectsUrl` TEXT, `pageFileName` TEXT, `preview` INTEGER NOT NULL, `suggestDoublePageMode` INTEGER NOT NULL, `thumbnailFileName` TEXT, `thumbnailUrl` TEXT, `viewId` TEXT, `editionGuid` TEXT, `name` TEXT, `pageCount` INTEGER NOT NULL, `pageNum` INTEGER NOT NULL, `parentPage` INTEGER NOT NULL, `uniqueId` TEXT, `iosPid` TEXT, `displayName` TEXT, `contentDir` TEXT, `contentType` TEXT, `fileName` TEXT, `isBookmarked` INTEGER NOT NULL, `isDownloaded` INTEGER NOT NULL, `pageType` TEXT, `url` TEXT, `key` TEXT, `isFromZip` INTEGER NOT NULL, `isEncrypted` INTEGER NOT NULL, PRIMARY KEY(`id`))";
    /**
     * Template for version-1 page rows, all in edition e1 with three pages and downloaded; the
     * placeholders fill id, name, pageNum, isBookmarked and pageType in that order.
     */
    private static final String V1_PAGE_ROW = "INSERT INTO ReaderPage (id, loadedSafely, preview, suggestDoublePageMode, editionGuid, name, pageCount, pageNum, parentPage, isBookmarked, isDownloaded, pageType, isFromZip, isEncrypted) VALUES (?, 0, 0, 0, 'e1', ?, 3, ?, 1, ?, 1, ?, 0, 0)";

    /**
     * Submits the work to a new single-thread executor and blocks on get(), so the caller gets the
     * result or an ExecutionException wrapping what the work threw. The executor is shut down
     * whether the work succeeds or fails.
     */
    static <T> T onWorker(Callable<T> work) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(work).get();
        } finally {
            worker.shutdown();
        }
    }

    @Test
    public void setApiKeyMigratesAVersion1FileTo7KeepingItsRowsAsTheMigrationsSay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The databases folder may not exist yet in a fresh test application, so it is created
        // before SQLite opens the file.
        context.getDatabasePath("contentDatabase.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("contentDatabase.db"), null);
        old.execSQL(V1_EDITION);
        old.execSQL(V1_PAGE);
        // Values follow V1_EDITION's column order: lastModified 77, lastModifiedString Wed,
        // isDownloaded 1, isEncrypted 1, and sections is a JSON list with one entry named News.
        old.execSQL("INSERT INTO ReaderEdition VALUES ('e1', '2024-05-01', 77, 'Wed', 'Morning', 3, NULL, NULL, 'pub1', 'Daily', '[{\"name\":\"News\",\"startPage\":1}]', NULL, NULL, NULL, NULL, NULL, 0, 1, NULL, 'http://e1', NULL, 0, 1)");
        // One page each of types normal, popup and other, numbered 1 to 3, and all three
        // bookmarked.
        old.execSQL(V1_PAGE_ROW, new Object[]{"p1", "Front", 1, 1, "normal"});
        old.execSQL(V1_PAGE_ROW, new Object[]{"a1", "Story", 2, 1, "popup"});
        old.execSQL(V1_PAGE_ROW, new Object[]{"x1", "Other", 3, 1, "other"});
        // Stamping the file as version 1 makes opening it at version 7 run the migrations starting
        // from 1.
        old.setVersion(1);
        old.close();

        Dart dart = Readers.start();

        assertEquals(7, (int) onWorker(() -> ContentDatabase.getInstance().getOpenHelper().getWritableDatabase().getVersion()));
        // The first download entry gives the edition's fields as strings; isencrypted is empty and
        // the url carries the edition id instead of the stored url.
        List<?> downloads = (List<?>) Readers.await(dart.call("Reader", "downloads", null));
        assertEquals(Dart.map("editionguid", "e1", "date", "2024-05-01", "name", "Morning", "pubname", "Daily", "pubGUID", "pub1", "lastmodified", "Wed",
                "isencrypted", "", "url", "https://edition.publisher.example/get_image.aspx?eid=e1"), downloads.get(0));
        // popup rows moved to PopupPage; rows of any other type are not carried into version 3
        Map<Object, Object> bookmarks = new HashMap<>();
        // Maps each bookmark's pageId to its name: the normal page p1 shows the edition's name
        // Morning, the popup a1 keeps Story, and x1 is absent.
        for (Object bookmark : (List<?>) Readers.await(dart.call("Reader", "bookmarks", null))) {
            bookmarks.put(((Map<?, ?>) bookmark).get("pageId"), ((Map<?, ?>) bookmark).get("name"));
        }
        assertEquals(Dart.map("p1", "Morning", "a1", "Story"), bookmarks);

        // getEdition delivers the edition to the Got object passed as its callback, and await()
        // reads it from there.
        Readers.Got<PageCollection> edition = new Readers.Got<>();
        ReaderManagerInstance.getInstance().getContentManager().getEdition("e1", edition);
        ReaderEdition stored = (ReaderEdition) edition.await();
        // Edition fields that must survive the positional copy: lastModified 77, the encrypted
        // flag and the parsed sections.
        assertEquals(77, stored.getLastModified());
        assertTrue(stored.isEncrypted());
        assertEquals("News", stored.getSections().get(0).name);
        // p1 is the one replica page and a1 the one article; x1 is in neither.
        assertEquals(1, stored.getPages().getPageCount());
        assertEquals(1, stored.getArticles().getPageCount());
        ReaderPage page = (ReaderPage) stored.getPages().get(0).get(0);
        // Columns that version-1 rows never had read as null for thumbsPageId and 0 for
        // lastModified.
        assertNull(page.getThumbsPageId());
        assertEquals(0, page.getLastModified());
        // with the defaults of migrations 3-6
        PopupPage article = (PopupPage) stored.getArticles().get(0).get(0);
        assertEquals(2, article.getPageNum());
        assertNull(article.getAuthor());
        assertEquals(-1, article.getPanelId());
        assertEquals(-1, article.getStoryProgressIndex());
        assertFalse(article.isHasComicContent());
        // the version-7 tables are there, and the dropped ones are gone
        Cursor tables = onWorker(() -> ContentDatabase.getInstance().query("SELECT name FROM sqlite_master WHERE type = 'table' AND name IN ('TemplatePage', 'TemplatePullout', 'BaseContent')", null));
        // Two of the three names queried must exist as tables.
        assertEquals(2, tables.getCount());
        tables.close();
    }
}
