package com.sollario.reader_sdk.component.object.db.dao;

import com.sollario.reader_sdk.component.object.content.ReaderEdition;

import java.util.List;

/**
 * The ReaderEdition table: the editions with their sections. insert ignores an edition whose id
 * is stored already; update and upsert overwrite it.
 */
public abstract class ReaderEditionDao {
    public abstract long insert(ReaderEdition edition);

    public abstract void update(ReaderEdition edition);

    public abstract void delete(ReaderEdition edition);

    /**
     * The stored edition with this id (edition guid), or null.
     */
    public abstract ReaderEdition getEdition(String id);

    /**
     * The editions marked downloaded, newest date first.
     */
    public abstract List<ReaderEdition> getDownloadedEditions();

    public void upsert(ReaderEdition edition) {
        if (insert(edition) == -1) {
            update(edition);
        }
    }
}
