package com.sollario.reader_sdk.component.object.db.dao;

import com.sollario.reader_sdk.component.object.content.PopupPage;

/**
 * The PopupPage table: the popup (article) pages of the editions.
 */
public abstract class PopupPageDao extends BasePageDao<PopupPage> {
    @Override
    String getTableName() {
        return "PopupPage";
    }
}
