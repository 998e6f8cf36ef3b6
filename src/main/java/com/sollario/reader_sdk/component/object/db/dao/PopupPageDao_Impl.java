/*
 * Stores and reads PopupPage rows in a Room database by turning entity fields into SQLite
 * statement parameters and cursor rows back into entities. The constructor builds three statement
 * adapters: insert (which skips conflicting rows), delete by `id`, and update by `id`. Each
 * insert, update and delete call runs one of these adapters inside its own transaction. Raw-query
 * readers send a caller-supplied SupportSQLiteQuery through DBUtil.query and map rows with the
 * private cursor converter at the end. The LiveData readers wrap the same mapping in a Callable
 * that reruns whenever any of seven listed tables changes. Three methods run superclass logic
 * inside a transaction so that the writes in that logic commit or roll back together.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.object.db.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the abstract members of PopupPageDao over the single RoomDatabase passed in. It also
 * overrides three concrete superclass methods only to run them inside a transaction.
 */
public final class PopupPageDao_Impl extends PopupPageDao {

  /**
   * The one database handle shared by all three adapters, all transactions and all cursor queries
   * here. The adapters are built on it in the constructor, so this field must be set first.
   */
  private final RoomDatabase __db;

  /**
   * Writes all 41 mapped columns with INSERT OR IGNORE. It is used by both insert overloads.
   */
  private final EntityInsertionAdapter<PopupPage> __insertionAdapterOfPopupPage;

  /**
   * Binds only the `id` of each entity, so the delete matches rows by primary key alone.
   */
  private final EntityDeletionOrUpdateAdapter<PopupPage> __deletionAdapterOfPopupPage;

  /**
   * Binds all 41 column values and then the `id` again, for 42 parameters in total, used by both
   * update overloads.
   */
  private final EntityDeletionOrUpdateAdapter<PopupPage> __updateAdapterOfPopupPage;

  /**
   * Assigns the database before creating the adapters because each adapter constructor takes that
   * handle. The bind methods below are called once per entity, every time an adapter writes a row.
   */
  public PopupPageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPopupPage = new EntityInsertionAdapter<PopupPage>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a row that breaks a key or unique constraint is skipped without error,
        // so an existing row is left as it was rather than overwritten. The 41 placeholders are
        // positional, and their order must match the bind indexes 1 to 41 below.
        return "INSERT OR IGNORE INTO `PopupPage` (`customUniqueId`,`author`,`panelId`,`storyId`,`hasComicContent`,`storyProgressIndex`,`storyEndIndex`,`totalStartIndex`,`totalEndIndex`,`articleId`,`loadedSafely`,`mediaObjects`,`mediaObjectsFileName`,`mediaObjectsUrl`,`pageFileName`,`preview`,`suggestDoublePageMode`,`thumbnailFileName`,`thumbnailUrl`,`thumbsPageId`,`viewId`,`editionGuid`,`name`,`pageCount`,`pageNum`,`parentPage`,`uniqueId`,`iosPid`,`id`,`displayName`,`contentDir`,`contentType`,`fileName`,`isBookmarked`,`isDownloaded`,`pageType`,`url`,`key`,`isFromZip`,`isEncrypted`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PopupPage value) {
        if (value.getCustomUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCustomUniqueId());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAuthor());
        }
        stmt.bindLong(3, value.getPanelId());
        stmt.bindLong(4, value.getStoryId());
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The reader turns any
        // nonzero value back into true.
        _tmp = value.isHasComicContent() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.getStoryProgressIndex());
        stmt.bindLong(7, value.getStoryEndIndex());
        stmt.bindLong(8, value.getTotalStartIndex());
        stmt.bindLong(9, value.getTotalEndIndex());
        if (value.getArticleId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getArticleId());
        }
        final int _tmp_1;
        _tmp_1 = value.isLoadedSafely() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        final String _tmp_2;
        // The media object list is saved as a single string made by Converters. If that call
        // returns null, the column is set to NULL rather than to an empty string.
        _tmp_2 = Converters.fromMediaObjectListToString(value.getMediaObjects());
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_2);
        }
        if (value.getMediaObjectsFileName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMediaObjectsFileName());
        }
        if (value.getMediaObjectsUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMediaObjectsUrl());
        }
        if (value.getPageFileName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPageFileName());
        }
        final int _tmp_3;
        _tmp_3 = value.isPreview() ? 1 : 0;
        stmt.bindLong(16, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isSuggestDoublePageMode() ? 1 : 0;
        stmt.bindLong(17, _tmp_4);
        if (value.getThumbnailFileName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getThumbnailFileName());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getThumbnailUrl());
        }
        if (value.getThumbsPageId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getThumbsPageId());
        }
        if (value.getViewId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getViewId());
        }
        if (value.getEditionGuid() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getEditionGuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getName());
        }
        stmt.bindLong(24, value.getPageCount());
        stmt.bindLong(25, value.getPageNum());
        stmt.bindLong(26, value.getParentPage());
        // Parameter 27 fills the `uniqueId` column from getPubGuid. The cursor converter reads
        // `uniqueId` back into setPubGuid, so the two mappings match.
        if (value.getPubGuid() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getPubGuid());
        }
        if (value.getIosPid() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getIosPid());
        }
        if (value.getId() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getId());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getDisplayName());
        }
        if (value.getContentDir() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getContentDir());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getContentType());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getFileName());
        }
        final int _tmp_5;
        _tmp_5 = value.isBookmarked() ? 1 : 0;
        stmt.bindLong(34, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(35, _tmp_6);
        if (value.getPageType() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getPageType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getUrl());
        }
        if (value.getKey() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getKey());
        }
        final int _tmp_7;
        _tmp_7 = value.isFromZip() ? 1 : 0;
        stmt.bindLong(39, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.isEncrypted() ? 1 : 0;
        stmt.bindLong(40, _tmp_8);
        // lastModified is a long, so it is bound at full width.
        stmt.bindLong(41, value.getLastModified());
      }
    };
    this.__deletionAdapterOfPopupPage = new EntityDeletionOrUpdateAdapter<PopupPage>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key takes part in the delete. The other fields of the entity passed in
        // have no effect on which row is removed.
        return "DELETE FROM `PopupPage` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PopupPage value) {
        // A null id binds NULL, and `id = NULL` is never true in SQL, so such an entity deletes no
        // row.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfPopupPage = new EntityDeletionOrUpdateAdapter<PopupPage>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values break a unique constraint, SQLite deletes the
        // other, conflicting row and then applies this update. The SET list and the WHERE clause
        // both take their id from getId, so the key cannot be changed through this statement.
        return "UPDATE OR REPLACE `PopupPage` SET `customUniqueId` = ?,`author` = ?,`panelId` = ?,`storyId` = ?,`hasComicContent` = ?,`storyProgressIndex` = ?,`storyEndIndex` = ?,`totalStartIndex` = ?,`totalEndIndex` = ?,`articleId` = ?,`loadedSafely` = ?,`mediaObjects` = ?,`mediaObjectsFileName` = ?,`mediaObjectsUrl` = ?,`pageFileName` = ?,`preview` = ?,`suggestDoublePageMode` = ?,`thumbnailFileName` = ?,`thumbnailUrl` = ?,`thumbsPageId` = ?,`viewId` = ?,`editionGuid` = ?,`name` = ?,`pageCount` = ?,`pageNum` = ?,`parentPage` = ?,`uniqueId` = ?,`iosPid` = ?,`id` = ?,`displayName` = ?,`contentDir` = ?,`contentType` = ?,`fileName` = ?,`isBookmarked` = ?,`isDownloaded` = ?,`pageType` = ?,`url` = ?,`key` = ?,`isFromZip` = ?,`isEncrypted` = ?,`lastModified` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PopupPage value) {
        if (value.getCustomUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCustomUniqueId());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAuthor());
        }
        stmt.bindLong(3, value.getPanelId());
        stmt.bindLong(4, value.getStoryId());
        final int _tmp;
        _tmp = value.isHasComicContent() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.getStoryProgressIndex());
        stmt.bindLong(7, value.getStoryEndIndex());
        stmt.bindLong(8, value.getTotalStartIndex());
        stmt.bindLong(9, value.getTotalEndIndex());
        if (value.getArticleId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getArticleId());
        }
        final int _tmp_1;
        _tmp_1 = value.isLoadedSafely() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        final String _tmp_2;
        _tmp_2 = Converters.fromMediaObjectListToString(value.getMediaObjects());
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_2);
        }
        if (value.getMediaObjectsFileName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMediaObjectsFileName());
        }
        if (value.getMediaObjectsUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMediaObjectsUrl());
        }
        if (value.getPageFileName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPageFileName());
        }
        final int _tmp_3;
        _tmp_3 = value.isPreview() ? 1 : 0;
        stmt.bindLong(16, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isSuggestDoublePageMode() ? 1 : 0;
        stmt.bindLong(17, _tmp_4);
        if (value.getThumbnailFileName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getThumbnailFileName());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getThumbnailUrl());
        }
        if (value.getThumbsPageId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getThumbsPageId());
        }
        if (value.getViewId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getViewId());
        }
        if (value.getEditionGuid() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getEditionGuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getName());
        }
        stmt.bindLong(24, value.getPageCount());
        stmt.bindLong(25, value.getPageNum());
        stmt.bindLong(26, value.getParentPage());
        if (value.getPubGuid() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getPubGuid());
        }
        if (value.getIosPid() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getIosPid());
        }
        if (value.getId() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getId());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getDisplayName());
        }
        if (value.getContentDir() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getContentDir());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getContentType());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getFileName());
        }
        final int _tmp_5;
        _tmp_5 = value.isBookmarked() ? 1 : 0;
        stmt.bindLong(34, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(35, _tmp_6);
        if (value.getPageType() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getPageType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getUrl());
        }
        if (value.getKey() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getKey());
        }
        final int _tmp_7;
        _tmp_7 = value.isFromZip() ? 1 : 0;
        stmt.bindLong(39, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.isEncrypted() ? 1 : 0;
        stmt.bindLong(40, _tmp_8);
        stmt.bindLong(41, value.getLastModified());
        // Parameter 42 chooses the target row. A null id matches nothing, so the update does no
        // work.
        if (value.getId() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getId());
        }
      }
    };
  }

  /**
   * assertNotSuspendingTransaction throws if this thread is inside a Room suspending transaction.
   * If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
   * transaction back.
   */
  @Override
  public long insert(final PopupPage item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The value returned is the new rowid, or -1 when OR IGNORE skipped the row, for example
      // because another row already uses this id.
      final long _result = __insertionAdapterOfPopupPage.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(final List<PopupPage> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long[] _result = __insertionAdapterOfPopupPage.insertAndReturnIdsArray(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PopupPage item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPopupPage.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<PopupPage> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPopupPage.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PopupPage item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPopupPage.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<PopupPage> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPopupPage.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The query logic is in PopupPageDao. Wrapping it here makes its database work run in one
   * transaction, which commits only if the superclass method returns without throwing. This
   * override does not make the suspending-transaction check used by the CRUD methods above.
   */
  @Override
  public List<LiveData<PopupPage>> getDistinctPages(final String editionGuid, final String pageType) {
    __db.beginTransaction();
    try {
      List<LiveData<PopupPage>> _result = super.getDistinctPages(editionGuid, pageType);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPages(final List<? extends PopupPage> pages) {
    __db.beginTransaction();
    try {
      super.insertPages(pages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsertPage(final PopupPage basePage) {
    __db.beginTransaction();
    try {
      super.upsertPage(basePage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the caller's query and reads column 0 of the first row as a boolean. For example, 1 gives
   * true and 0 gives false, and an empty result also gives false. Rows after the first are
   * ignored.
   */
  @Override
  public boolean delete(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // In DBUtil.query, false means the cursor is not copied into memory first, and null means
    // there is no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      // Closing in finally frees the cursor even when reading a column throws.
      _cursor.close();
    }
  }

  @Override
  PopupPage get(final SupportSQLiteQuery internalQuery) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, internalQuery, false, null);
    try {
      final PopupPage _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentPopupPage(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  List<PopupPage> getList(final SupportSQLiteQuery internalQuery) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, internalQuery, false, null);
    try {
      // The list is sized to the row count up front so that it does not need to grow while rows
      // are added.
      final List<PopupPage> _result = new ArrayList<PopupPage>(_cursor.getCount());
      // A new cursor starts before the first row, so the first moveToNext goes to row 0 and the
      // loop visits each row once.
      while(_cursor.moveToNext()) {
        final PopupPage _item;
        _item = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentPopupPage(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  LiveData<PopupPage> getLive(final SupportSQLiteQuery internalQuery) {
    return __db.getInvalidationTracker().createLiveData(new String[]{"ReaderEdition", "ReaderPage",
        "PopupPage", "TemplatePage", "TemplateEdition", "TemplateSection", "TemplatePullout"}, false, new Callable<PopupPage>() {
      @Override
      public PopupPage call() throws Exception {
        // Each rerun opens its own cursor and closes it in finally, so no cursor lives between
        // emissions.
        final Cursor _cursor = DBUtil.query(__db, internalQuery, false, null);
        try {
          final PopupPage _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentPopupPage(_cursor);
          } else {
            // An empty result emits null, so observers must handle a missing page.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Refreshes only when one of these seven tables changes. Each emission is a new list, which is
   * empty rather than null when there are no rows.
   */
  @Override
  LiveData<List<PopupPage>> getLiveList(final SupportSQLiteQuery internalQuery) {
    return __db.getInvalidationTracker().createLiveData(new String[]{"ReaderEdition", "ReaderPage",
        "PopupPage", "TemplatePage", "TemplateEdition", "TemplateSection", "TemplatePullout"}, false, new Callable<List<PopupPage>>() {
      @Override
      public List<PopupPage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, internalQuery, false, null);
        try {
          // Gives each rerun a new list sized to that run's row count. The cursor is filled and
          // closed inside the one call.
          final List<PopupPage> _result = new ArrayList<PopupPage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PopupPage _item;
            _item = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentPopupPage(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public boolean isBookmarkedQuery(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Converters is called here only through static methods, so this class lists no converter
   * instances.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Maps the row the cursor is currently on into a new PopupPage. Callers must have already moved
   * the cursor onto a valid row. Columns are found by name, so the order of the SELECT list does
   * not matter, and the index lookups are repeated for every row.
   */
  private PopupPage __entityCursorConverter_comSollarioReaderSdkComponentObjectContentPopupPage(
      final Cursor cursor) {
    // getColumnIndex returns -1 for a column missing from the result set. This lets a query select
    // only some columns, and the blocks below then skip those fields.
    final int _cursorIndexOfCustomUniqueId = CursorUtil.getColumnIndex(cursor, "customUniqueId");
    final int _cursorIndexOfAuthor = CursorUtil.getColumnIndex(cursor, "author");
    final int _cursorIndexOfPanelId = CursorUtil.getColumnIndex(cursor, "panelId");
    final int _cursorIndexOfStoryId = CursorUtil.getColumnIndex(cursor, "storyId");
    final int _cursorIndexOfHasComicContent = CursorUtil.getColumnIndex(cursor, "hasComicContent");
    final int _cursorIndexOfStoryProgressIndex = CursorUtil.getColumnIndex(cursor, "storyProgressIndex");
    final int _cursorIndexOfStoryEndIndex = CursorUtil.getColumnIndex(cursor, "storyEndIndex");
    final int _cursorIndexOfTotalStartIndex = CursorUtil.getColumnIndex(cursor, "totalStartIndex");
    final int _cursorIndexOfTotalEndIndex = CursorUtil.getColumnIndex(cursor, "totalEndIndex");
    final int _cursorIndexOfArticleId = CursorUtil.getColumnIndex(cursor, "articleId");
    final int _cursorIndexOfLoadedSafely = CursorUtil.getColumnIndex(cursor, "loadedSafely");
    final int _cursorIndexOfMediaObjects = CursorUtil.getColumnIndex(cursor, "mediaObjects");
    final int _cursorIndexOfMediaObjectsFileName = CursorUtil.getColumnIndex(cursor, "mediaObjectsFileName");
    final int _cursorIndexOfMediaObjectsUrl = CursorUtil.getColumnIndex(cursor, "mediaObjectsUrl");
    final int _cursorIndexOfPageFileName = CursorUtil.getColumnIndex(cursor, "pageFileName");
    final int _cursorIndexOfPreview = CursorUtil.getColumnIndex(cursor, "preview");
    final int _cursorIndexOfSuggestDoublePageMode = CursorUtil.getColumnIndex(cursor, "suggestDoublePageMode");
    final int _cursorIndexOfThumbnailFileName = CursorUtil.getColumnIndex(cursor, "thumbnailFileName");
    final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndex(cursor, "thumbnailUrl");
    final int _cursorIndexOfThumbsPageId = CursorUtil.getColumnIndex(cursor, "thumbsPageId");
    final int _cursorIndexOfViewId = CursorUtil.getColumnIndex(cursor, "viewId");
    final int _cursorIndexOfEditionGuid = CursorUtil.getColumnIndex(cursor, "editionGuid");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
    final int _cursorIndexOfPageCount = CursorUtil.getColumnIndex(cursor, "pageCount");
    final int _cursorIndexOfPageNum = CursorUtil.getColumnIndex(cursor, "pageNum");
    final int _cursorIndexOfParentPage = CursorUtil.getColumnIndex(cursor, "parentPage");
    // The `uniqueId` column is read into the pubGuid field, which mirrors parameter 27 in the bind
    // methods.
    final int _cursorIndexOfPubGuid = CursorUtil.getColumnIndex(cursor, "uniqueId");
    final int _cursorIndexOfIosPid = CursorUtil.getColumnIndex(cursor, "iosPid");
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndex(cursor, "displayName");
    final int _cursorIndexOfContentDir = CursorUtil.getColumnIndex(cursor, "contentDir");
    final int _cursorIndexOfContentType = CursorUtil.getColumnIndex(cursor, "contentType");
    final int _cursorIndexOfFileName = CursorUtil.getColumnIndex(cursor, "fileName");
    final int _cursorIndexOfBookmarked = CursorUtil.getColumnIndex(cursor, "isBookmarked");
    final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndex(cursor, "isDownloaded");
    final int _cursorIndexOfPageType = CursorUtil.getColumnIndex(cursor, "pageType");
    final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(cursor, "url");
    final int _cursorIndexOfKey = CursorUtil.getColumnIndex(cursor, "key");
    final int _cursorIndexOfFromZip = CursorUtil.getColumnIndex(cursor, "isFromZip");
    final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndex(cursor, "isEncrypted");
    final int _cursorIndexOfLastModified = CursorUtil.getColumnIndex(cursor, "lastModified");

    // Fields whose columns are absent keep the defaults set by the PopupPage constructor.
    final PopupPage _entity = new PopupPage();

    // Each String field checks isNull first, so a NULL column becomes a null field instead of
    // text.
    if (_cursorIndexOfCustomUniqueId != -1) {
      final String _tmpCustomUniqueId;
      if (cursor.isNull(_cursorIndexOfCustomUniqueId)) {
        _tmpCustomUniqueId = null;
      } else {
        _tmpCustomUniqueId = cursor.getString(_cursorIndexOfCustomUniqueId);
      }
      _entity.setCustomUniqueId(_tmpCustomUniqueId);
    }

    if (_cursorIndexOfAuthor != -1) {
      final String _tmpAuthor;
      if (cursor.isNull(_cursorIndexOfAuthor)) {
        _tmpAuthor = null;
      } else {
        _tmpAuthor = cursor.getString(_cursorIndexOfAuthor);
      }
      _entity.setAuthor(_tmpAuthor);
    }

    if (_cursorIndexOfPanelId != -1) {
      final int _tmpPanelId;
      // Int columns are read with no isNull check, so a NULL here gives whatever getInt returns
      // for NULL instead of a null field.
      _tmpPanelId = cursor.getInt(_cursorIndexOfPanelId);
      _entity.setPanelId(_tmpPanelId);
    }

    if (_cursorIndexOfStoryId != -1) {
      final int _tmpStoryId;
      _tmpStoryId = cursor.getInt(_cursorIndexOfStoryId);
      _entity.setStoryId(_tmpStoryId);
    }

    if (_cursorIndexOfHasComicContent != -1) {
      final boolean _tmpHasComicContent;
      final int _tmp;
      // Any nonzero stored value gives true. For example, 2 reads as true and 0 reads as false.
      _tmp = cursor.getInt(_cursorIndexOfHasComicContent);
      _tmpHasComicContent = _tmp != 0;
      _entity.setHasComicContent(_tmpHasComicContent);
    }

    if (_cursorIndexOfStoryProgressIndex != -1) {
      final int _tmpStoryProgressIndex;
      _tmpStoryProgressIndex = cursor.getInt(_cursorIndexOfStoryProgressIndex);
      _entity.setStoryProgressIndex(_tmpStoryProgressIndex);
    }

    if (_cursorIndexOfStoryEndIndex != -1) {
      final int _tmpStoryEndIndex;
      _tmpStoryEndIndex = cursor.getInt(_cursorIndexOfStoryEndIndex);
      _entity.setStoryEndIndex(_tmpStoryEndIndex);
    }

    if (_cursorIndexOfTotalStartIndex != -1) {
      final int _tmpTotalStartIndex;
      _tmpTotalStartIndex = cursor.getInt(_cursorIndexOfTotalStartIndex);
      _entity.setTotalStartIndex(_tmpTotalStartIndex);
    }

    if (_cursorIndexOfTotalEndIndex != -1) {
      final int _tmpTotalEndIndex;
      _tmpTotalEndIndex = cursor.getInt(_cursorIndexOfTotalEndIndex);
      _entity.setTotalEndIndex(_tmpTotalEndIndex);
    }

    if (_cursorIndexOfArticleId != -1) {
      final String _tmpArticleId;
      if (cursor.isNull(_cursorIndexOfArticleId)) {
        _tmpArticleId = null;
      } else {
        _tmpArticleId = cursor.getString(_cursorIndexOfArticleId);
      }
      _entity.setArticleId(_tmpArticleId);
    }

    if (_cursorIndexOfLoadedSafely != -1) {
      final boolean _tmpLoadedSafely;
      final int _tmp_1;
      _tmp_1 = cursor.getInt(_cursorIndexOfLoadedSafely);
      _tmpLoadedSafely = _tmp_1 != 0;
      _entity.setLoadedSafely(_tmpLoadedSafely);
    }

    if (_cursorIndexOfMediaObjects != -1) {
      final String _tmp_2;
      if (cursor.isNull(_cursorIndexOfMediaObjects)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = cursor.getString(_cursorIndexOfMediaObjects);
      }
      // Converters is passed null when the column is NULL, so the list field takes whatever it
      // returns for null.
      _entity.setMediaObjects(Converters.fromStringToMediaObjectList(_tmp_2));
    }

    if (_cursorIndexOfMediaObjectsFileName != -1) {
      final String _tmpMediaObjectsFileName;
      if (cursor.isNull(_cursorIndexOfMediaObjectsFileName)) {
        _tmpMediaObjectsFileName = null;
      } else {
        _tmpMediaObjectsFileName = cursor.getString(_cursorIndexOfMediaObjectsFileName);
      }
      _entity.setMediaObjectsFileName(_tmpMediaObjectsFileName);
    }

    if (_cursorIndexOfMediaObjectsUrl != -1) {
      final String _tmpMediaObjectsUrl;
      if (cursor.isNull(_cursorIndexOfMediaObjectsUrl)) {
        _tmpMediaObjectsUrl = null;
      } else {
        _tmpMediaObjectsUrl = cursor.getString(_cursorIndexOfMediaObjectsUrl);
      }
      _entity.setMediaObjectsUrl(_tmpMediaObjectsUrl);
    }

    if (_cursorIndexOfPageFileName != -1) {
      final String _tmpPageFileName;
      if (cursor.isNull(_cursorIndexOfPageFileName)) {
        _tmpPageFileName = null;
      } else {
        _tmpPageFileName = cursor.getString(_cursorIndexOfPageFileName);
      }
      _entity.setPageFileName(_tmpPageFileName);
    }

    if (_cursorIndexOfPreview != -1) {
      final boolean _tmpPreview;
      final int _tmp_3;
      _tmp_3 = cursor.getInt(_cursorIndexOfPreview);
      _tmpPreview = _tmp_3 != 0;
      _entity.setPreview(_tmpPreview);
    }

    if (_cursorIndexOfSuggestDoublePageMode != -1) {
      final boolean _tmpSuggestDoublePageMode;
      final int _tmp_4;
      _tmp_4 = cursor.getInt(_cursorIndexOfSuggestDoublePageMode);
      _tmpSuggestDoublePageMode = _tmp_4 != 0;
      _entity.setSuggestDoublePageMode(_tmpSuggestDoublePageMode);
    }

    if (_cursorIndexOfThumbnailFileName != -1) {
      final String _tmpThumbnailFileName;
      if (cursor.isNull(_cursorIndexOfThumbnailFileName)) {
        _tmpThumbnailFileName = null;
      } else {
        _tmpThumbnailFileName = cursor.getString(_cursorIndexOfThumbnailFileName);
      }
      _entity.setThumbnailFileName(_tmpThumbnailFileName);
    }

    if (_cursorIndexOfThumbnailUrl != -1) {
      final String _tmpThumbnailUrl;
      if (cursor.isNull(_cursorIndexOfThumbnailUrl)) {
        _tmpThumbnailUrl = null;
      } else {
        _tmpThumbnailUrl = cursor.getString(_cursorIndexOfThumbnailUrl);
      }
      _entity.setThumbnailUrl(_tmpThumbnailUrl);
    }

    if (_cursorIndexOfThumbsPageId != -1) {
      final String _tmpThumbsPageId;
      if (cursor.isNull(_cursorIndexOfThumbsPageId)) {
        _tmpThumbsPageId = null;
      } else {
        _tmpThumbsPageId = cursor.getString(_cursorIndexOfThumbsPageId);
      }
      _entity.setThumbsPageId(_tmpThumbsPageId);
    }

    if (_cursorIndexOfViewId != -1) {
      final String _tmpViewId;
      if (cursor.isNull(_cursorIndexOfViewId)) {
        _tmpViewId = null;
      } else {
        _tmpViewId = cursor.getString(_cursorIndexOfViewId);
      }
      _entity.setViewId(_tmpViewId);
    }

    if (_cursorIndexOfEditionGuid != -1) {
      final String _tmpEditionGuid;
      if (cursor.isNull(_cursorIndexOfEditionGuid)) {
        _tmpEditionGuid = null;
      } else {
        _tmpEditionGuid = cursor.getString(_cursorIndexOfEditionGuid);
      }
      _entity.setEditionGuid(_tmpEditionGuid);
    }

    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      if (cursor.isNull(_cursorIndexOfName)) {
        _tmpName = null;
      } else {
        _tmpName = cursor.getString(_cursorIndexOfName);
      }
      _entity.setName(_tmpName);
    }

    if (_cursorIndexOfPageCount != -1) {
      final int _tmpPageCount;
      _tmpPageCount = cursor.getInt(_cursorIndexOfPageCount);
      _entity.setPageCount(_tmpPageCount);
    }

    if (_cursorIndexOfPageNum != -1) {
      final int _tmpPageNum;
      _tmpPageNum = cursor.getInt(_cursorIndexOfPageNum);
      _entity.setPageNum(_tmpPageNum);
    }

    if (_cursorIndexOfParentPage != -1) {
      final int _tmpParentPage;
      _tmpParentPage = cursor.getInt(_cursorIndexOfParentPage);
      _entity.setParentPage(_tmpParentPage);
    }

    if (_cursorIndexOfPubGuid != -1) {
      final String _tmpPubGuid;
      if (cursor.isNull(_cursorIndexOfPubGuid)) {
        _tmpPubGuid = null;
      } else {
        _tmpPubGuid = cursor.getString(_cursorIndexOfPubGuid);
      }
      _entity.setPubGuid(_tmpPubGuid);
    }

    if (_cursorIndexOfIosPid != -1) {
      final String _tmpIosPid;
      if (cursor.isNull(_cursorIndexOfIosPid)) {
        _tmpIosPid = null;
      } else {
        _tmpIosPid = cursor.getString(_cursorIndexOfIosPid);
      }
      _entity.setIosPid(_tmpIosPid);
    }

    if (_cursorIndexOfId != -1) {
      final String _tmpId;
      if (cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        _tmpId = cursor.getString(_cursorIndexOfId);
      }
      _entity.setId(_tmpId);
    }

    if (_cursorIndexOfDisplayName != -1) {
      final String _tmpDisplayName;
      if (cursor.isNull(_cursorIndexOfDisplayName)) {
        _tmpDisplayName = null;
      } else {
        _tmpDisplayName = cursor.getString(_cursorIndexOfDisplayName);
      }
      _entity.setDisplayName(_tmpDisplayName);
    }

    if (_cursorIndexOfContentDir != -1) {
      final String _tmpContentDir;
      if (cursor.isNull(_cursorIndexOfContentDir)) {
        _tmpContentDir = null;
      } else {
        _tmpContentDir = cursor.getString(_cursorIndexOfContentDir);
      }
      _entity.setContentDir(_tmpContentDir);
    }

    if (_cursorIndexOfContentType != -1) {
      final String _tmpContentType;
      if (cursor.isNull(_cursorIndexOfContentType)) {
        _tmpContentType = null;
      } else {
        _tmpContentType = cursor.getString(_cursorIndexOfContentType);
      }
      _entity.setContentType(_tmpContentType);
    }

    if (_cursorIndexOfFileName != -1) {
      final String _tmpFileName;
      if (cursor.isNull(_cursorIndexOfFileName)) {
        _tmpFileName = null;
      } else {
        _tmpFileName = cursor.getString(_cursorIndexOfFileName);
      }
      _entity.setFileName(_tmpFileName);
    }

    if (_cursorIndexOfBookmarked != -1) {
      final boolean _tmpIsBookmarked;
      final int _tmp_5;
      _tmp_5 = cursor.getInt(_cursorIndexOfBookmarked);
      _tmpIsBookmarked = _tmp_5 != 0;
      _entity.setIsBookmarked(_tmpIsBookmarked);
    }

    if (_cursorIndexOfDownloaded != -1) {
      final boolean _tmpIsDownloaded;
      final int _tmp_6;
      _tmp_6 = cursor.getInt(_cursorIndexOfDownloaded);
      _tmpIsDownloaded = _tmp_6 != 0;
      _entity.setIsDownloaded(_tmpIsDownloaded);
    }

    if (_cursorIndexOfPageType != -1) {
      final String _tmpPageType;
      if (cursor.isNull(_cursorIndexOfPageType)) {
        _tmpPageType = null;
      } else {
        _tmpPageType = cursor.getString(_cursorIndexOfPageType);
      }
      _entity.setPageType(_tmpPageType);
    }

    if (_cursorIndexOfUrl != -1) {
      final String _tmpUrl;
      if (cursor.isNull(_cursorIndexOfUrl)) {
        _tmpUrl = null;
      } else {
        _tmpUrl = cursor.getString(_cursorIndexOfUrl);
      }
      _entity.setUrl(_tmpUrl);
    }

    if (_cursorIndexOfKey != -1) {
      final String _tmpKey;
      if (cursor.isNull(_cursorIndexOfKey)) {
        _tmpKey = null;
      } else {
        _tmpKey = cursor.getString(_cursorIndexOfKey);
      }
      _entity.setKey(_tmpKey);
    }

    if (_cursorIndexOfFromZip != -1) {
      final boolean _tmpIsFromZip;
      final int _tmp_7;
      _tmp_7 = cursor.getInt(_cursorIndexOfFromZip);
      _tmpIsFromZip = _tmp_7 != 0;
      _entity.setIsFromZip(_tmpIsFromZip);
    }

    if (_cursorIndexOfEncrypted != -1) {
      final boolean _tmpIsEncrypted;
      final int _tmp_8;
      _tmp_8 = cursor.getInt(_cursorIndexOfEncrypted);
      _tmpIsEncrypted = _tmp_8 != 0;
      _entity.setIsEncrypted(_tmpIsEncrypted);
    }

    if (_cursorIndexOfLastModified != -1) {
      final long _tmpLastModified;
      // Read as a long so that the full 64-bit value stored by bindLong comes back unchanged.
      _tmpLastModified = cursor.getLong(_cursorIndexOfLastModified);
      _entity.setLastModified(_tmpLastModified);
    }

    // The entity comes back partly filled when the query selected only some of the columns.
    return _entity;
  }
}
