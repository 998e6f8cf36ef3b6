package com.sollario.reader_sdk.component.object.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class ContentDatabaseTest {
    // The version-1 tables, as MIGRATION_1_2 reads them: ReaderEdition copied by position, ReaderPage
    // by name and still without thumbsPageId.
    private static final String V1_EDITION = "CREATE TABLE `ReaderEdition` (`id` TEXT NOT NULL, `date` TEXT, `lastModified` INTEGER NOT NULL, `lastModifiedString` TEXT, `name` TEXT, `pageCount` INTEGER NOT NULL, `popupListFileName` TEXT, `popupListUrl` TEXT, `publicationId` TEXT, `publicationName` TEXT, `sections` TEXT, `zipUrl` TEXT, `displayName` TEXT, `contentDir` TEXT, `contentType` TEXT, `fileName` TEXT, `isBookmarked` INTEGER NOT NULL, `isDownloaded` INTEGER NOT NULL, `pageType` TEXT, `url` TEXT, `key` TEXT, `isFromZip` INTEGER NOT NULL, `isEncrypted` INTEGER NOT NULL, PRIMARY KEY(`id`))";
    private static final String V1_PAGE = "CREATE TABLE `ReaderPage` (`id` TEXT NOT NULL, `loadedSafely` INTEGER NOT NULL, `mediaObjects` TEXT, `mediaObjectsFileName` TEXT, `mediaObjectsUrl` TEXT, `pageFileName` TEXT, `preview` INTEGER NOT NULL, `suggestDoublePageMode` INTEGER NOT NULL, `thumbnailFileName` TEXT, `thumbnailUrl` TEXT, `viewId` TEXT, `editionGuid` TEXT, `name` TEXT, `pageCount` INTEGER NOT NULL, `pageNum` INTEGER NOT NULL, `parentPage` INTEGER NOT NULL, `uniqueId` TEXT, `iosPid` TEXT, `displayName` TEXT, `contentDir` TEXT, `contentType` TEXT, `fileName` TEXT, `isBookmarked` INTEGER NOT NULL, `isDownloaded` INTEGER NOT NULL, `pageType` TEXT, `url` TEXT, `key` TEXT, `isFromZip` INTEGER NOT NULL, `isEncrypted` INTEGER NOT NULL, PRIMARY KEY(`id`))";
    private static final String V1_PAGE_ROW = "INSERT INTO ReaderPage (id, loadedSafely, preview, suggestDoublePageMode, editionGuid, name, pageCount, pageNum, parentPage, isBookmarked, isDownloaded, pageType, isFromZip, isEncrypted) VALUES (?, 0, 0, 0, 'e1', ?, 3, ?, 1, ?, 1, ?, 0, 0)";

    static <T> T onWorker(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    @Test
    public void createMigratesAVersion1FileTo7KeepingItsRowsAsTheMigrationsSay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getDatabasePath("contentDatabase.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("contentDatabase.db"), null);
        old.execSQL(V1_EDITION);
        old.execSQL(V1_PAGE);
        old.execSQL("INSERT INTO ReaderEdition VALUES ('e1', '2024-05-01', 77, 'Wed', 'Morning', 3, NULL, NULL, 'pub1', 'Daily', '[{\"name\":\"News\",\"startPage\":1}]', NULL, NULL, NULL, NULL, NULL, 0, 1, NULL, 'http://e1', NULL, 0, 1)");
        old.execSQL(V1_PAGE_ROW, new Object[]{"p1", "Front", 1, 1, "normal"});
        old.execSQL(V1_PAGE_ROW, new Object[]{"a1", "Story", 2, 0, "popup"});
        old.execSQL(V1_PAGE_ROW, new Object[]{"x1", "Other", 3, 0, "other"});
        old.setVersion(1);
        old.close();

        ContentDatabase db = ContentDatabase.create(context);

        assertEquals(7, (int) onWorker(() -> db.getOpenHelper().getWritableDatabase().getVersion()));
        ReaderEdition edition = onWorker(() -> db.getReaderEditionDao().getEdition("e1"));
        assertEquals("2024-05-01", edition.getDate());
        assertEquals("Daily", edition.getPublicationName());
        assertEquals("pub1", edition.getPublicationId());
        assertEquals(77, edition.getLastModified());
        assertTrue(edition.isDownloaded() && edition.isEncrypted());
        assertEquals("News", edition.getSections().get(0).name);

        ReaderPage page = onWorker(() -> db.getReaderPageDao().getPage("p1"));
        assertEquals("Front", page.getName());
        assertTrue(page.isBookmarked());
        assertNull(page.getThumbsPageId());
        assertEquals(0, page.getLastModified());

        // popup rows moved to PopupPage with the defaults of migrations 3-6
        PopupPage article = onWorker(() -> db.getPopupDao().getPage("a1"));
        assertEquals("Story", article.getName());
        assertEquals(2, article.getPageNum());
        assertNull(article.getAuthor());
        assertEquals(-1, article.getPanelId());
        assertEquals(-1, article.getStoryProgressIndex());
        assertFalse(article.isHasComicContent());
        assertNull(onWorker(() -> db.getReaderPageDao().getPage("a1")));
        // rows of any other type are not carried into version 3
        assertNull(onWorker(() -> db.getReaderPageDao().getPage("x1")));
        assertNull(onWorker(() -> db.getPopupDao().getPage("x1")));
        // the version-7 tables are there, and the dropped ones are gone
        Cursor tables = onWorker(() -> db.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name IN ('TemplatePage', 'TemplatePullout', 'BaseContent')", null));
        assertEquals(2, tables.getCount());
        tables.close();
        db.close();
    }

    @Test
    public void aNewFileOpensAtVersion7() throws Exception {
        ContentDatabase db = ContentDatabase.create(RuntimeEnvironment.getApplication());

        assertEquals(7, (int) onWorker(() -> db.getOpenHelper().getWritableDatabase().getVersion()));
        assertEquals(db, ContentDatabase.getInstance());
        db.close();
    }
}
