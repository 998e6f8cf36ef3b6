/*
 * The PopupPage table's DAO on top of BasePageDao, adding batch insert, delete and update for
 * lists of pages and a LiveData list query.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.sollario.reader_sdk.component.object.content.PopupPage;

import java.util.List;

/**
 * The PopupPage table: the popup (article) pages of the editions.
 */
public abstract class PopupPageDao extends BasePageDao<PopupPage> {
    @Override
    String getTableName() {
        return "PopupPage";
    }

    public abstract long[] insert(List<PopupPage> items);

    public abstract void delete(List<PopupPage> items);

    public abstract void update(List<PopupPage> items);

    /**
     * Package-private, so only code in this package can pass it a raw query.
     */
    abstract LiveData<List<PopupPage>> getLiveList(SupportSQLiteQuery query);
}
