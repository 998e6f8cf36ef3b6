/*
 * The TemplatePage table's DAO on BasePageDao, with batch writes for lists of pages, a LiveData
 * list query, and three queries for pages by edition and for bookmarks.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.sollario.reader_sdk.component.object.content.template.TemplatePage;

import java.util.List;

/**
 * The TemplatePage table: the pages of the template editions.
 */
public abstract class TemplatePageDao extends BasePageDao<TemplatePage> {
    @Override
    String getTableName() {
        return "TemplatePage";
    }

    public abstract long[] insert(List<TemplatePage> items);

    public abstract void delete(List<TemplatePage> items);

    public abstract void update(List<TemplatePage> items);

    /**
     * Package-private like the other raw-query method, so callers outside the package use the
     * named queries below.
     */
    abstract LiveData<List<TemplatePage>> getLiveList(SupportSQLiteQuery query);

    public abstract List<TemplatePage> getTemplatePagesByEditionGuid(String editionGuid);

    public abstract List<TemplatePage> getBookmarksForEdition(String editionGuid);

    public abstract List<TemplatePage> getAllBookmarks();
}
