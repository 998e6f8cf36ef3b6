/*
 * Runs the popup DAO against a fresh ContentDatabase, sending every call through onWorker so none
 * runs on the test thread. Three downloaded pages across two editions are inserted, two of them
 * bookmarked. The test then checks bookmark lookups and deletion of an edition: bookmarked pages
 * of that edition survive the delete, marked not downloaded, while pages of other editions are
 * untouched.
 */
package com.sollario.reader_sdk.component.object.db;

import static com.sollario.reader_sdk.component.object.db.ContentDatabaseTest.onWorker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.PopupPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentDaoTest {
    /**
     * JUnit makes a new instance per test method, so each test opens its own database and close()
     * releases it afterwards.
     */
    private final ContentDatabase db = ContentDatabase.create(RuntimeEnvironment.getApplication());

    @After
    public void close() {
        db.close();
    }

    /**
     * Every page built here is downloaded and of popup type; only id, edition, page number and
     * bookmark differ.
     */
    private static PopupPage page(String id, String editionGuid, int pageNum, boolean bookmarked) {
        PopupPage page = new PopupPage();
        page.setId(id);
        page.setEditionGuid(editionGuid);
        page.setPageNum(pageNum);
        page.setPageType("popup");
        page.setIsBookmarked(bookmarked);
        page.setIsDownloaded(true);
        return page;
    }

    private static List<String> ids(List<? extends BaseReaderPage> pages) {
        List<String> ids = new ArrayList<>();
        for (BaseReaderPage page : pages) {
            ids.add(page.getId());
        }
        return ids;
    }

    @Test
    public void bookmarkQueriesKeepToTheirEditionAndDeletingAnEditionKeepsItsBookmarkedPages() throws Exception {
        onWorker(() -> {
            db.getPopupDao().insertPages(Arrays.asList(page("a2", "e2", 1, true), page("a1", "e1", 2, true), page("a3", "e1", 1, false)));
            return null;
        });

        // Only the bookmarked a1 and a2 come back, a1 first though a2 was inserted first; a3 is
        // left out.
        assertEquals(Arrays.asList("a1", "a2"), ids(onWorker(() -> db.getPopupDao().getBookmarkedPages())));
        assertTrue(onWorker(() -> db.getPopupDao().isBookmarked("a1")));
        assertFalse(onWorker(() -> db.getPopupDao().isBookmarked("a3")));
        // An id that was never stored reads as not bookmarked rather than raising an error.
        assertFalse(onWorker(() -> db.getPopupDao().isBookmarked("none")));

        // Deleting edition e1 is expected to drop the unbookmarked a3 but keep the bookmarked a1,
        // which then reads as not downloaded, while a2 of edition e2 keeps its downloaded flag.
        onWorker(() -> { db.getPopupDao().deletePagesOfEdition("e1"); return null; });
        assertEquals(Arrays.asList("a1", "a2"), ids(onWorker(() -> db.getPopupDao().getBookmarkedPages())));
        List<PopupPage> left = onWorker(() -> db.getPopupDao().getPagesByEdition("e1"));
        assertEquals(Arrays.asList("a1"), ids(left));
        assertFalse(left.get(0).isDownloaded());
        assertTrue(onWorker(() -> db.getPopupDao().getPage("a2")).isDownloaded());
    }
}
