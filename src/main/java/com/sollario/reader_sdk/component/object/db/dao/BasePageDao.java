package com.sollario.reader_sdk.component.object.db.dao;

import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.sollario.reader_sdk.component.object.content.BaseReaderPage;

import java.util.ArrayList;
import java.util.List;

/**
 * The operations of a page table, shared by ReaderPage, PopupPage and TemplatePage. insert
 * ignores a page whose id is stored already; update and upsertPage overwrite it. The raw-query
 * methods are reached through the public queries below, which bind every value as a parameter.
 */
public abstract class BasePageDao<E extends BaseReaderPage> {

    /**
     * The table the queries read.
     */
    abstract String getTableName();

    public abstract long insert(E item);

    public abstract void delete(E item);

    public abstract void update(E item);

    public abstract boolean delete(SupportSQLiteQuery query);

    abstract E get(SupportSQLiteQuery query);

    abstract List<E> getList(SupportSQLiteQuery query);

    abstract LiveData<E> getLive(SupportSQLiteQuery query);

    public abstract boolean isBookmarkedQuery(SupportSQLiteQuery query);

    /**
     * One live page for each page of the edition with the given type, in page order.
     */
    public List<LiveData<E>> getDistinctPages(String editionGuid, String pageType) {
        List<LiveData<E>> pages = new ArrayList<>();
        for (E page : getList(query("WHERE editionGuid = ? AND pageType = ? ORDER BY pageNum", editionGuid, pageType))) {
            pages.add(getLive(query("WHERE id = ?", page.getId())));
        }
        return pages;
    }

    /**
     * Stores every page as upsertPage does.
     */
    public void insertPages(List<? extends E> pages) {
        for (E page : pages) {
            upsertPage(page);
        }
    }

    /**
     * Inserts the page, or overwrites the stored page with the same id.
     */
    public void upsertPage(E page) {
        if (insert(page) == -1) {
            update(page);
        }
    }

    /**
     * The stored page with this id, or null.
     */
    public E getPage(String id) {
        return get(query("WHERE id = ?", id));
    }

    public List<E> getPagesByEdition(String editionGuid) {
        return getList(query("WHERE editionGuid = ? ORDER BY pageNum", editionGuid));
    }

    public List<E> getBookmarkedPages() {
        return getList(query("WHERE isBookmarked = 1 ORDER BY editionGuid, pageNum"));
    }

    public boolean isBookmarked(String id) {
        return isBookmarkedQuery(new SimpleSQLiteQuery("SELECT isBookmarked FROM " + getTableName() + " WHERE id = ?", new Object[]{id}));
    }

    /**
     * Deletes the edition's pages but the bookmarked ones, which stay as not downloaded.
     */
    public void deletePagesOfEdition(String editionGuid) {
        delete(new SimpleSQLiteQuery("DELETE FROM " + getTableName() + " WHERE editionGuid = ? AND isBookmarked = 0", new Object[]{editionGuid}));
        delete(new SimpleSQLiteQuery("UPDATE " + getTableName() + " SET isDownloaded = 0 WHERE editionGuid = ?", new Object[]{editionGuid}));
    }

    private SimpleSQLiteQuery query(String where, Object... args) {
        return new SimpleSQLiteQuery("SELECT * FROM " + getTableName() + " " + where, args);
    }
}
