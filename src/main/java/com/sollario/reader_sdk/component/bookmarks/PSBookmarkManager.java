/*
 * Stores and lists bookmarks in ContentDatabase, working through the replica-page and popup DAOs.
 * Each public method hands its work to PSThreadManager.submit together with the caller's listener.
 * setBookmarked writes every page in one database transaction and only then, if asked, posts one
 * action per page through the shared action manager. store chooses between upsert and delete from
 * the bookmark flag and the page's downloaded state.
 */
package com.sollario.reader_sdk.component.bookmarks;

import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.PSActionManager;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.db.ContentDatabase;
import com.sollario.reader_sdk.component.threading.PSThreadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Bookmarked pages, kept in the database as pages marked bookmarked. A bookmarked page of an
 * edition that is not downloaded is stored on its own, and dropped when its bookmark is removed.
 */
public class PSBookmarkManager {
    private static final String TAG = "PS_" + PSBookmarkManager.class.getSimpleName();

    private final ContentDatabase mDatabase;
    private final PSActionManager mActionManager;

    public PSBookmarkManager(ContentDatabase database, PSActionManager actionManager) {
        mDatabase = database;
        mActionManager = actionManager;
    }

    /**
     * The bookmarked replica pages and articles of every edition.
     */
    public void getAllBookmarks(final IContentManager.IContentListListener<List<? extends BaseReaderPage>> listener) {
        PSThreadManager.getInstance().submit(() -> {
            // Replica pages come first and popup articles are appended, so the result is not
            // ordered by edition or page.
            List<BaseReaderPage> pages = new ArrayList<>(mDatabase.getReaderPageDao().getBookmarkedPages());
            pages.addAll(mDatabase.getPopupDao().getBookmarkedPages());
            return pages;
        }, listener, TAG);
    }

    /**
     * Bookmarks the pages of the collection; with notify, observers get BOOKMARK_ADDED for each.
     */
    public void addBookmarks(List<IContent> pages, PageCollection collection, boolean notify, IContentManager.IContentListener<PageCollection> listener) {
        setBookmarked(pages, collection, true, notify, listener);
    }

    /**
     * Removes the pages' bookmarks; with notify, observers get BOOKMARK_REMOVED for each.
     */
    public void removeBookmarks(List<IContent> pages, PageCollection collection, boolean notify, IContentManager.IContentListener<PageCollection> listener) {
        setBookmarked(pages, collection, false, notify, listener);
    }

    private void setBookmarked(final List<IContent> pages, final PageCollection collection, final boolean bookmarked,
                               final boolean notify, final IContentManager.IContentListener<PageCollection> listener) {
        PSThreadManager.getInstance().submit(() -> {
            // The writes share one transaction, so a failure partway through leaves no page
            // changed.
            mDatabase.runInTransaction(() -> {
                for (IContent content : pages) {
                    // Contents that are not a ReaderPage are not stored.
                    if (content instanceof ReaderPage) {
                        store((ReaderPage) content, bookmarked);
                    }
                }
            });
            // Notifications are sent after the transaction has ended, so an observer that reads
            // the database sees the new state. There is one action for every entry in pages,
            // including entries that were not stored.
            if (notify) {
                for (IContent content : pages) {
                    Action action = new Action(bookmarked ? Action.ActionName.BOOKMARK_ADDED : Action.ActionName.BOOKMARK_REMOVED, TAG);
                    // When notify is true, every entry must be a BaseReaderPage, or this cast
                    // throws inside the submitted task.
                    action.addParam(Action.ActionParam.PAGE_NUM, ((BaseReaderPage) content).getPageNum());
                    action.addParam(Action.ActionParam.IS_BOOKMARKED, bookmarked);
                    mActionManager.notify(action);
                }
            }
            // The collection is returned as it was passed in; it is not reloaded from the
            // database.
            return collection;
        }, listener, TAG);
    }

    private void store(ReaderPage page, boolean bookmarked) {
        // Changes the caller's page object before the write, so the flag is set even if the
        // transaction later fails.
        page.setIsBookmarked(bookmarked);
        // Popup pages go to the popup DAO and all other pages to the replica DAO. For both,
        // bookmarking upserts the page. Unbookmarking a downloaded page upserts it with the flag
        // cleared, and unbookmarking a page that is not downloaded deletes its row.
        if (page instanceof PopupPage) {
            if (bookmarked || page.isDownloaded()) {
                mDatabase.getPopupDao().upsertPage((PopupPage) page);
            } else {
                mDatabase.getPopupDao().delete((PopupPage) page);
            }
        } else if (bookmarked || page.isDownloaded()) {
            mDatabase.getReaderPageDao().upsertPage(page);
        } else {
            mDatabase.getReaderPageDao().delete(page);
        }
    }
}
