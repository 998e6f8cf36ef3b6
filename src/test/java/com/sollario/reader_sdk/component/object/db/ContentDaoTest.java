package com.sollario.reader_sdk.component.object.db;

import static com.sollario.reader_sdk.component.object.db.ContentDatabaseTest.onWorker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.content.ReaderSection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentDaoTest {
    private final ContentDatabase db = ContentDatabase.create(RuntimeEnvironment.getApplication());

    @After
    public void close() {
        db.close();
    }

    private static <P extends BaseReaderPage> P page(P page, String id, String editionGuid, int pageNum, boolean bookmarked) {
        page.setId(id);
        page.setEditionGuid(editionGuid);
        page.setPageNum(pageNum);
        page.setName("name " + id);
        page.setPageType(page instanceof PopupPage ? "popup" : "normal");
        page.setIsBookmarked(bookmarked);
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
    public void upsertPageAndInsertPagesOverwriteAStoredId() throws Exception {
        ReaderPage first = page(new ReaderPage(), "p1", "e1", 1, true);
        ReaderPage again = page(new ReaderPage(), "p1", "e1", 1, false);
        again.setName("again");

        onWorker(() -> { db.getReaderPageDao().upsertPage(first); return null; });
        assertEquals(first, onWorker(() -> db.getReaderPageDao().getPage("p1")));
        onWorker(() -> { db.getReaderPageDao().upsertPage(again); return null; });
        assertEquals(again, onWorker(() -> db.getReaderPageDao().getPage("p1")));
        ReaderPage third = page(new ReaderPage(), "p1", "e1", 1, false);
        third.setName("third");
        onWorker(() -> { db.getReaderPageDao().insertPages(Arrays.asList(third, page(new ReaderPage(), "p3", "e1", 3, false))); return null; });
        assertEquals("third", onWorker(() -> db.getReaderPageDao().getPage("p1")).getName());
        assertEquals(Arrays.asList("p1", "p3"), ids(onWorker(() -> db.getReaderPageDao().getPagesByEdition("e1"))));
        assertNull(onWorker(() -> db.getReaderPageDao().getPage("none")));
    }

    @Test
    public void bookmarkQueriesAndDeleteByRawQueryKeepToTheirEdition() throws Exception {
        onWorker(() -> {
            db.getPopupDao().insertPages(Arrays.asList(page(new PopupPage(), "a2", "e2", 1, true),
                    page(new PopupPage(), "a1", "e1", 2, true), page(new PopupPage(), "a3", "e1", 1, false)));
            return null;
        });

        assertEquals(Arrays.asList("a1", "a2"), ids(onWorker(() -> db.getPopupDao().getBookmarkedPages())));
        assertTrue(onWorker(() -> db.getPopupDao().isBookmarked("a1")));
        assertFalse(onWorker(() -> db.getPopupDao().isBookmarked("a3")));
        assertFalse(onWorker(() -> db.getPopupDao().isBookmarked("none")));

        onWorker(() -> { db.getPopupDao().deletePagesOfEdition("e1"); return null; });
        assertEquals(Collections.singletonList("a2"), ids(onWorker(() -> db.getPopupDao().getBookmarkedPages())));
        assertTrue(onWorker(() -> db.getPopupDao().getPagesByEdition("e1")).isEmpty());
    }

    @Test
    public void editionsAreUpsertedFoundByIdAndListedWhenDownloaded() throws Exception {
        ReaderSection section = new ReaderSection();
        section.name = "News";
        section.startPage = 3;
        ReaderEdition edition = new ReaderEdition();
        edition.setEditionGuid("e1");
        edition.setName("Morning");
        edition.setSections(Collections.singletonList(section));
        ReaderEdition other = new ReaderEdition();
        other.setEditionGuid("e2");
        other.setIsDownloaded(true);

        onWorker(() -> { db.getReaderEditionDao().upsert(edition); db.getReaderEditionDao().upsert(other); return null; });
        assertTrue(onWorker(() -> db.getReaderEditionDao().getDownloadedEditions()).size() == 1);
        edition.setIsDownloaded(true);
        onWorker(() -> { db.getReaderEditionDao().upsert(edition); return null; });

        ReaderEdition stored = onWorker(() -> db.getReaderEditionDao().getEdition("e1"));
        assertEquals("Morning", stored.getName());
        assertEquals(3, stored.getSections().get(0).startPage);
        assertNull(onWorker(() -> db.getReaderEditionDao().getEdition("e2")).getSections());
        assertEquals(2, onWorker(() -> db.getReaderEditionDao().getDownloadedEditions()).size());
        onWorker(() -> { db.getReaderEditionDao().delete(other); return null; });
        assertNull(onWorker(() -> db.getReaderEditionDao().getEdition("e2")));
    }

    @Test
    public void convertedColumnsRoundTripAndNullStaysNull() throws Exception {
        PopupPage full = page(new PopupPage(), "a1", "e1", 1, true);
        full.setMediaObjects(Arrays.asList("video.mp4", "photo.jpg"));
        PopupPage empty = page(new PopupPage(), "a2", "e1", 2, false);

        onWorker(() -> { db.getPopupDao().insertPages(Arrays.asList(full, empty)); return null; });
        List<PopupPage> stored = onWorker(() -> db.getPopupDao().getPagesByEdition("e1"));

        assertEquals(Arrays.asList("video.mp4", "photo.jpg"), stored.get(0).getMediaObjects());
        assertEquals(full, stored.get(0));
        assertNull(stored.get(1).getMediaObjects());
    }
}
