/*
 * Checks how an edition files its content and how one popup page merges another. The replica page
 * goes to getPages and popup-type pages go to getArticles, each collection in insertion order with
 * a lookup from page number to position. A popup's addContent takes fields from a page with the
 * same id, keeps its own bookmark and refuses a different id.
 */
package com.sollario.reader_sdk.component.object.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentModelTest {

    /**
     * Sets the popup page type, which is what sends the page to the edition's articles rather than
     * its pages.
     */
    private static PopupPage popup(String id, int pageNum) {
        PopupPage page = new PopupPage();
        page.setId(id);
        page.setPageNum(pageNum);
        page.setPageType("popup");
        return page;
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
        // The lookup gives a position within the collection: page 7 is the second article, index
        // 1, and page 1 belongs to the replica pages, so articles give -1.
        assertEquals(1, edition.getArticles().getIndexForPnum(7));
        assertEquals(-1, edition.getArticles().getIndexForPnum(1));
        assertEquals("a2", edition.getArticles().getPageList().get(1).getId());

        PopupPage stored = popup("a1", 5);
        stored.setIsBookmarked(true);
        PopupPage fetched = popup("a1", 5);
        fetched.setUrl("http://new");
        fetched.setAuthor("Bo");
        fetched.setIsDownloaded(true);
        // stored is bookmarked and fetched is not; after the merge stored keeps its bookmark and
        // gains url, author and the downloaded flag from fetched.
        assertTrue(stored.addContent(fetched));
        assertEquals("http://new", stored.getUrl());
        assertEquals("Bo", stored.getAuthor());
        assertTrue(stored.isBookmarked() && stored.isDownloaded());
        // A page with another id is rejected and addContent returns false.
        assertFalse(stored.addContent(popup("a2", 7)));
    }
}
