package com.sollario.reader_sdk.component.object.db.dao;

import com.sollario.reader_sdk.component.object.content.ReaderPage;

/**
 * The ReaderPage table: the replica pages of the editions.
 */
public abstract class ReaderPageDao extends BasePageDao<ReaderPage> {
    @Override
    String getTableName() {
        return "ReaderPage";
    }
}
