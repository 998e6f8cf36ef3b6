/*
 * Stores ReaderPage rows with Room: eighteen page columns followed by the thirteen BaseContent
 * columns, 31 in all. Single-row insert, update and delete go through Room adapters whose SQL
 * comes from COLUMNS and whose values bindPage binds by position. The base class's batch and
 * upsert methods are each wrapped here in one transaction. Reads take a SupportSQLiteQuery from
 * BasePageDao and map rows by column name, either once or as LiveData that runs again when a
 * listed table changes.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import static com.sollario.reader_sdk.component.object.db.dao.ContentRows.bind;
import static com.sollario.reader_sdk.component.object.db.dao.ContentRows.flag;
import static com.sollario.reader_sdk.component.object.db.dao.ContentRows.number;
import static com.sollario.reader_sdk.component.object.db.dao.ContentRows.text;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.db.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for ReaderPage rows, written by hand in the form of the generated PopupPageDao_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ReaderPageDao_Impl extends ReaderPageDao {
  // Bound by position, so this order must match bindPage; a page's pubGuid is stored under
  // uniqueId.
  private static final String COLUMNS = "`loadedSafely`,`mediaObjects`,`mediaObjectsFileName`,`mediaObjectsUrl`,`pageFileName`,`preview`,`suggestDoublePageMode`,`thumbnailFileName`,`thumbnailUrl`,`thumbsPageId`,`viewId`,`editionGuid`,`name`,`pageCount`,`pageNum`,`parentPage`,`uniqueId`,`iosPid`," + ContentRows.CONTENT_COLUMNS;

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ReaderPage> __insertionAdapterOfReaderPage;

  private final EntityDeletionOrUpdateAdapter<ReaderPage> __deletionAdapterOfReaderPage;

  private final EntityDeletionOrUpdateAdapter<ReaderPage> __updateAdapterOfReaderPage;

  // Builds the three adapters once per DAO; each one binds a page through its bind method whenever
  // it is used.
  public ReaderPageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReaderPage = new EntityInsertionAdapter<ReaderPage>(__db) {
      @Override
      public String createQuery() {
        // When a row with the same key already exists, the insert is ignored and insertAndReturnId
        // gives -1.
        return "INSERT OR IGNORE INTO `ReaderPage` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReaderPage value) {
        bindPage(stmt, value);
      }
    };
    this.__deletionAdapterOfReaderPage = new EntityDeletionOrUpdateAdapter<ReaderPage>(__db) {
      @Override
      public String createQuery() {
        // Rows are deleted by id alone, bound at index 1.
        return "DELETE FROM `ReaderPage` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReaderPage value) {
        ContentRows.bind(stmt, 1, value.getId());
      }
    };
    this.__updateAdapterOfReaderPage = new EntityDeletionOrUpdateAdapter<ReaderPage>(__db) {
      @Override
      public String createQuery() {
        // Built the same way as in ReaderEditionDao_Impl: each column gets " = ?", so the WHERE id
        // placeholder is number 32.
        return "UPDATE OR REPLACE `ReaderPage` SET " + COLUMNS.replace("`,", "` = ?,") + " = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReaderPage value) {
        // bindPage returns 32, where the id of the row to update is bound.
        ContentRows.bind(stmt, bindPage(stmt, value), value.getId());
      }
    };
  }

  /**
   * Binds the 31 columns in COLUMNS order; returns the next index.
   */
  private static int bindPage(SupportSQLiteStatement stmt, ReaderPage value) {
    // Booleans are stored as 1 or 0 by ContentRows.bind.
    bind(stmt, 1, value.isLoadedSafely());
    // The media object list is stored as one string through Converters.
    bind(stmt, 2, Converters.fromMediaObjectListToString(value.getMediaObjects()));
    bind(stmt, 3, value.getMediaObjectsFileName());
    bind(stmt, 4, value.getMediaObjectsUrl());
    bind(stmt, 5, value.getPageFileName());
    bind(stmt, 6, value.isPreview());
    bind(stmt, 7, value.isSuggestDoublePageMode());
    bind(stmt, 8, value.getThumbnailFileName());
    bind(stmt, 9, value.getThumbnailUrl());
    bind(stmt, 10, value.getThumbsPageId());
    bind(stmt, 11, value.getViewId());
    bind(stmt, 12, value.getEditionGuid());
    bind(stmt, 13, value.getName());
    stmt.bindLong(14, value.getPageCount());
    stmt.bindLong(15, value.getPageNum());
    stmt.bindLong(16, value.getParentPage());
    // pubGuid goes into the uniqueId column, and the entity converter reads it back from there
    // into pubGuid.
    bind(stmt, 17, value.getPubGuid());
    bind(stmt, 18, value.getIosPid());
    // Columns 19 to 31 are the BaseContent ones, so 32 is returned.
    return ContentRows.bindContent(stmt, 19, value);
  }

  @Override
  public long insert(final ReaderPage item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Gives the new row id, or -1 when the insert was ignored.
      final long _result = __insertionAdapterOfReaderPage.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ReaderPage item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfReaderPage.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ReaderPage item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfReaderPage.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Whatever the base insertPages writes runs in one transaction, so the pages are committed
  // together or none are.
  @Override
  public void insertPages(final List<? extends ReaderPage> pages) {
    __db.beginTransaction();
    try {
      super.insertPages(pages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The base upsertPage is wrapped the same way, so its steps commit together.
  @Override
  public void upsertPage(final ReaderPage page) {
    __db.beginTransaction();
    try {
      super.upsertPage(page);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the statement; answers as isBookmarkedQuery does, so a DELETE answers false.
   */
  @Override
  public boolean delete(final SupportSQLiteQuery query) {
    return isBookmarkedQuery(query);
  }

  // Maps only the first row, and an empty result gives null.
  @Override
  ReaderPage get(final SupportSQLiteQuery query) {
    // Room checks that the call is not inside a suspending transaction before this blocking read.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      return _cursor.moveToFirst() ? __entityCursorConverter_comSollarioReaderSdkComponentObjectContentReaderPage(_cursor) : null;
    } finally {
      _cursor.close();
    }
  }

  @Override
  List<ReaderPage> getList(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    return readList(query);
  }

  // The LiveData runs the callable again on Room's query executor whenever one of the seven listed
  // tables changes, and posts the first row or null.
  @Override
  LiveData<ReaderPage> getLive(final SupportSQLiteQuery query) {
    // The false argument means the callable is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ReaderEdition", "ReaderPage",
        "PopupPage", "TemplatePage", "TemplateEdition", "TemplateSection", "TemplatePullout"}, false, new Callable<ReaderPage>() {
      @Override
      public ReaderPage call() throws Exception {
        // Does the same first-row read as get each time the LiveData refreshes.
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          return _cursor.moveToFirst() ? __entityCursorConverter_comSollarioReaderSdkComponentObjectContentReaderPage(_cursor) : null;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * True only when the first column of the first row is a nonzero integer.
   */
  @Override
  public boolean isBookmarkedQuery(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // moveToFirst is false on an empty result, so no rows answers false; getInt reads column 0
      // as an integer.
      return _cursor.moveToFirst() && _cursor.getInt(0) != 0;
    } finally {
      _cursor.close();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Maps every row in cursor order into a list sized to the row count up front.
  private List<ReaderPage> readList(final SupportSQLiteQuery query) {
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<ReaderPage> _result = new ArrayList<ReaderPage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comSollarioReaderSdkComponentObjectContentReaderPage(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Builds a ReaderPage from the cursor's current row by column name, so a column the query did
  // not select keeps its default of null, 0 or false.
  private ReaderPage __entityCursorConverter_comSollarioReaderSdkComponentObjectContentReaderPage(
      final Cursor cursor) {
    final ReaderPage _entity = new ReaderPage();
    _entity.setLoadedSafely(flag(cursor, "loadedSafely"));
    _entity.setMediaObjects(Converters.fromStringToMediaObjectList(text(cursor, "mediaObjects")));
    _entity.setMediaObjectsFileName(text(cursor, "mediaObjectsFileName"));
    _entity.setMediaObjectsUrl(text(cursor, "mediaObjectsUrl"));
    _entity.setPageFileName(text(cursor, "pageFileName"));
    _entity.setPreview(flag(cursor, "preview"));
    _entity.setSuggestDoublePageMode(flag(cursor, "suggestDoublePageMode"));
    _entity.setThumbnailFileName(text(cursor, "thumbnailFileName"));
    _entity.setThumbnailUrl(text(cursor, "thumbnailUrl"));
    _entity.setThumbsPageId(text(cursor, "thumbsPageId"));
    _entity.setViewId(text(cursor, "viewId"));
    _entity.setEditionGuid(text(cursor, "editionGuid"));
    _entity.setName(text(cursor, "name"));
    // The three counts are read as longs and narrowed to int.
    _entity.setPageCount((int) number(cursor, "pageCount"));
    _entity.setPageNum((int) number(cursor, "pageNum"));
    _entity.setParentPage((int) number(cursor, "parentPage"));
    _entity.setPubGuid(text(cursor, "uniqueId"));
    _entity.setIosPid(text(cursor, "iosPid"));
    // The BaseContent fields are read last, by name like the rest.
    ContentRows.readContent(cursor, _entity);
    return _entity;
  }
}
