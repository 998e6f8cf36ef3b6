/*
 * Stores ReaderEdition rows with Room: each edition is one row of ten own columns followed by the
 * thirteen BaseContent columns, 23 in all. Writes go through Room adapters whose SQL is built from
 * COLUMNS and whose values bindEdition binds in the same order, each in its own transaction. Reads
 * run a RoomSQLiteQuery through query, which maps every row back to a ReaderEdition by column
 * name.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import static com.sollario.reader_sdk.component.object.db.dao.ContentRows.bind;
import static com.sollario.reader_sdk.component.object.db.dao.ContentRows.number;
import static com.sollario.reader_sdk.component.object.db.dao.ContentRows.text;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.db.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for ReaderEdition rows, written by hand in the form of the generated DAOs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ReaderEditionDao_Impl extends ReaderEditionDao {
  // Values are bound by position, so this order must match bindEdition followed by
  // ContentRows.CONTENT_COLUMNS.
  private static final String COLUMNS = "`lastModifiedString`,`popupListFileName`,`popupListUrl`,`publicationName`,`sections`,`date`,`name`,`pageCount`,`publicationId`,`zipUrl`," + ContentRows.CONTENT_COLUMNS;

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ReaderEdition> __insertionAdapterOfReaderEdition;

  private final EntityDeletionOrUpdateAdapter<ReaderEdition> __deletionAdapterOfReaderEdition;

  private final EntityDeletionOrUpdateAdapter<ReaderEdition> __updateAdapterOfReaderEdition;

  public ReaderEditionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReaderEdition = new EntityInsertionAdapter<ReaderEdition>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE leaves an already stored row untouched, and insertAndReturnId then gives -1,
        // which upsert reads as already stored.
        return "INSERT OR IGNORE INTO `ReaderEdition` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReaderEdition value) {
        bindEdition(stmt, value);
      }
    };
    this.__deletionAdapterOfReaderEdition = new EntityDeletionOrUpdateAdapter<ReaderEdition>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ReaderEdition` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReaderEdition value) {
        ContentRows.bind(stmt, 1, value.getId());
      }
    };
    this.__updateAdapterOfReaderEdition = new EntityDeletionOrUpdateAdapter<ReaderEdition>(__db) {
      @Override
      public String createQuery() {
        // The replace turns each backtick-comma into backtick, " = ?", comma, so `a`,`b` becomes
        // `a` = ?,`b`, and the appended " = ?" covers the last column; the id placeholder after
        // WHERE is the 24th.
        return "UPDATE OR REPLACE `ReaderEdition` SET " + COLUMNS.replace("`,", "` = ?,") + " = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReaderEdition value) {
        // bindEdition returns 24, the index of the WHERE id placeholder.
        ContentRows.bind(stmt, bindEdition(stmt, value), value.getId());
      }
    };
  }

  /**
   * Binds the 23 columns in COLUMNS order; returns the next index.
   */
  private static int bindEdition(SupportSQLiteStatement stmt, ReaderEdition value) {
    bind(stmt, 1, value.getLastModifiedString());
    bind(stmt, 2, value.getPopupListFileName());
    bind(stmt, 3, value.getPopupListUrl());
    bind(stmt, 4, value.getPublicationName());
    // The section list is stored as one string through Converters and turned back into a list in
    // query.
    bind(stmt, 5, Converters.fromReaderSectionListToString(value.getSections()));
    bind(stmt, 6, value.getDate());
    bind(stmt, 7, value.getName());
    stmt.bindLong(8, value.getPageCount());
    bind(stmt, 9, value.getPublicationId());
    bind(stmt, 10, value.getZipUrl());
    // The BaseContent columns take indexes 11 to 23, so the returned index is 24.
    return ContentRows.bindContent(stmt, 11, value);
  }

  @Override
  public long insert(final ReaderEdition edition) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The transaction commits only if no exception escapes before setTransactionSuccessful.
      final long _result = __insertionAdapterOfReaderEdition.insertAndReturnId(edition);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ReaderEdition edition) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfReaderEdition.handle(edition);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ReaderEdition edition) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfReaderEdition.handle(edition);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the base insert-then-update in one outer transaction, so the nested transactions of
  // insert and update commit together or not at all.
  @Override
  public void upsert(final ReaderEdition edition) {
    __db.beginTransaction();
    try {
      super.upsert(edition);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ReaderEdition getEdition(final String id) {
    // The RoomSQLiteQuery comes from Room's shared pool, and query releases it back once reading
    // is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ReaderEdition WHERE `id`=?", 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    final List<ReaderEdition> _result = query(_statement);
    // Only the first row is returned, and no row gives null.
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<ReaderEdition> getDownloadedEditions() {
    // date is a text column, so DESC orders the editions by descending text value.
    return query(RoomSQLiteQuery.acquire("SELECT * FROM ReaderEdition WHERE `isDownloaded`= 1 ORDER BY date DESC", 0));
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Builds one ReaderEdition per row, reading each column by name so that a missing column leaves
  // its default; the cursor is closed and the statement released even when reading throws.
  private List<ReaderEdition> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ReaderEdition> _result = new ArrayList<ReaderEdition>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ReaderEdition _item = new ReaderEdition();
        _item.setLastModifiedString(text(_cursor, "lastModifiedString"));
        _item.setPopupListFileName(text(_cursor, "popupListFileName"));
        _item.setPopupListUrl(text(_cursor, "popupListUrl"));
        _item.setPublicationName(text(_cursor, "publicationName"));
        _item.setSections(Converters.fromStringToReaderSectionList(text(_cursor, "sections")));
        _item.setDate(text(_cursor, "date"));
        _item.setName(text(_cursor, "name"));
        // pageCount is read as a long and narrowed to int.
        _item.setPageCount((int) number(_cursor, "pageCount"));
        _item.setPublicationId(text(_cursor, "publicationId"));
        _item.setZipUrl(text(_cursor, "zipUrl"));
        ContentRows.readContent(_cursor, _item);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
