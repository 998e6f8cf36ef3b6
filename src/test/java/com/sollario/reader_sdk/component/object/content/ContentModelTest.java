package com.sollario.reader_sdk.component.object.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ContentModelTest {

    private static PopupPage popup(String id, int pageNum) {
        PopupPage page = new PopupPage();
        page.setId(id);
        page.setPageNum(pageNum);
        page.setPageType("popup");
        return page;
    }

    @Test
    public void popupPageSurvivesAParcelFieldForField() {
        PopupPage page = popup("a1", 4);
        page.setAuthor("Ann");
        page.setHasComicContent(true);
        page.setTotalEndIndex(9);
        page.setArticleId("art");
        page.setMediaObjects(Arrays.asList("m1", "m2"));
        page.setThumbnailUrl("http://thumb");
        page.setIsBookmarked(true);
        page.setLastModified(1234567890123L);
        page.setPubGuid("pub");

        Parcel parcel = Parcel.obtain();
        page.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PopupPage read = new PopupPage(parcel);
        parcel.recycle();

        assertEquals(page, read);
        assertEquals(page.hashCode(), read.hashCode());
        read.setStoryId(2);
        assertNotEquals(page, read);
    }

    @Test
    public void aCollectionGroupsItsPagesAndAPageMergesOnlyItself() {
        ReaderEdition edition = new ReaderEdition();
        ReaderPage replica = new ReaderPage();
        replica.setId("p1");
        replica.setPageNum(1);
        assertTrue(edition.addContent(replica));
        assertTrue(edition.addContent(popup("a1", 5)));
        assertTrue(edition.addContent(popup("a2", 7)));

        assertEquals(1, edition.getPages().getPageCount());
        assertEquals(2, edition.getArticles().getPageCount());
        assertEquals(1, edition.getArticles().getIndexForPnum(7));
        assertEquals(-1, edition.getArticles().getIndexForPnum(1));
        assertEquals("a2", edition.getArticles().getPageList().get(1).getId());

        PopupPage stored = popup("a1", 5);
        stored.setIsBookmarked(true);
        PopupPage fetched = popup("a1", 5);
        fetched.setUrl("http://new");
        fetched.setAuthor("Bo");
        fetched.setIsDownloaded(true);
        assertTrue(stored.addContent(fetched));
        assertEquals("http://new", stored.getUrl());
        assertEquals("Bo", stored.getAuthor());
        assertTrue(stored.isBookmarked() && stored.isDownloaded());
        assertFalse(stored.addContent(popup("a2", 7)));
    }
}
