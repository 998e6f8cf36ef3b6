/*
 * Stores TemplatePage objects as rows of the TemplatePage table through Room, and reads them back.
 * The constructor builds three statement adapters: one for insert, one for delete by id and one
 * for update by id. Each adapter binds every field of a page to a numbered placeholder, and the
 * insert, delete and update methods run them inside a transaction. The fixed queries read all 51
 * columns with strict column lookup. The raw-query methods pass each row to one tolerant converter
 * that skips absent columns. Two methods return LiveData that re-runs a raw query whenever any of
 * seven watched tables changes.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sollario.reader_sdk.component.object.content.template.TemplatePage;
import com.sollario.reader_sdk.component.object.db.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Concrete DAO bound to one RoomDatabase. Every method reaches the database only through __db. The
 * three adapters are made once per instance and reused by every insert, delete and update call.
 * Being final, it cannot be subclassed further, and the package-private overrides lower down can
 * only be reached from this package.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TemplatePageDao_Impl extends TemplatePageDao {
  // The shared database handle behind every transaction, cursor query and LiveData in this class.
  // The constructor also gives it to each adapter, so adapter statements and hand-written queries
  // use the same database and the same transaction state.
  private final RoomDatabase __db;

  // Reused by both insert overloads. The adapter holds one compiled INSERT statement and rebinds
  // all 51 placeholders for each page before running it.
  private final EntityInsertionAdapter<TemplatePage> __insertionAdapterOfTemplatePage;

  // Deletes by primary key only. Its bind step reads nothing from the page except getId.
  private final EntityDeletionOrUpdateAdapter<TemplatePage> __deletionAdapterOfTemplatePage;

  // Rewrites a whole row chosen by id. Its statement has 52 placeholders: 51 for the SET list and
  // one extra for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<TemplatePage> __updateAdapterOfTemplatePage;

  // Here each adapter only stores the database and its SQL text. The statement itself is compiled
  // from createQuery the first time the adapter is used, so building this DAO touches no table.
  public TemplatePageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous adapter whose createQuery and bind must agree on column order. Index n in bind
    // fills the n-th column named in the INSERT list.
    this.__insertionAdapterOfTemplatePage = new EntityInsertionAdapter<TemplatePage>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR IGNORE, a row that clashes with an existing row on a key or unique
        // constraint is skipped silently, and the stored copy is kept unchanged. The 51 column
        // names pair in order with the 51 placeholders and with bind indexes 1 to 51 below. Adding
        // or moving a column means editing this list, the bind method, the matching update SQL and
        // its bind method together.
        return "INSERT OR IGNORE INTO `TemplatePage` (`level`,`section`,`articles`,`isFullPage`,`platformId`,`originalTemplateName`,`templateName`,`sectionColour`,`orderBy`,`isSectionPage`,`customUniqueId`,`author`,`panelId`,`storyId`,`hasComicContent`,`storyProgressIndex`,`storyEndIndex`,`totalStartIndex`,`totalEndIndex`,`articleId`,`loadedSafely`,`mediaObjects`,`mediaObjectsFileName`,`mediaObjectsUrl`,`pageFileName`,`preview`,`suggestDoublePageMode`,`thumbnailFileName`,`thumbnailUrl`,`thumbsPageId`,`viewId`,`editionGuid`,`name`,`pageCount`,`pageNum`,`parentPage`,`uniqueId`,`iosPid`,`id`,`displayName`,`contentDir`,`contentType`,`fileName`,`isBookmarked`,`isDownloaded`,`pageType`,`url`,`key`,`isFromZip`,`isEncrypted`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per page before the shared statement runs, and it sets every one of the 51
      // indexes each time. Nullable text becomes NULL or the string, int fields are bound as
      // numbers, and booleans become 0 or 1.
      @Override
      public void bind(SupportSQLiteStatement stmt, TemplatePage value) {
        // Each nullable String field follows the same pattern. A null value binds SQL NULL so the
        // column stays NULL, and any other value, including an empty string, is bound as text.
        if (value.getLevel() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLevel());
        }
        if (value.getSection() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSection());
        }
        // The article list is kept in one text column, serialized by Converters. If the converter
        // returns null, the column gets NULL, and the readers later pass that null back to
        // fromStringToTemplateArticleStubsList.
        final String _tmp = Converters.fromTemplateArticleStubsListToString(value.getArticles());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // Booleans are stored as integers. For example, a page whose isFullPage() is true stores
        // 1, and false stores 0. The readers later turn any nonzero value back into true.
        final int _tmp_1 = value.isFullPage() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        // Primitive int fields cannot be null, so platformId and the other int columns below
        // always receive a number, bound through bindLong.
        stmt.bindLong(5, value.getPlatformId());
        if (value.getOriginalTemplateName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOriginalTemplateName());
        }
        if (value.getTemplateName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTemplateName());
        }
        if (value.getSectionColour() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSectionColour());
        }
        stmt.bindLong(9, value.getOrderBy());
        // The section enum value is turned into text by Converters before binding. A null result
        // from the converter stores NULL in isSectionPage.
        final String _tmp_2 = Converters.fromSectionEnumToString(value.getIsSectionPage());
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_2);
        }
        if (value.getCustomUniqueId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCustomUniqueId());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAuthor());
        }
        // panelId and storyId are plain ints bound directly. A page whose values were never set
        // stores whatever its fields default to.
        stmt.bindLong(13, value.getPanelId());
        stmt.bindLong(14, value.getStoryId());
        final int _tmp_3 = value.isHasComicContent() ? 1 : 0;
        stmt.bindLong(15, _tmp_3);
        // The four index fields at positions 16 to 19 are bound in the same order as the column
        // list names them: storyProgressIndex, storyEndIndex, totalStartIndex, totalEndIndex.
        stmt.bindLong(16, value.getStoryProgressIndex());
        stmt.bindLong(17, value.getStoryEndIndex());
        stmt.bindLong(18, value.getTotalStartIndex());
        stmt.bindLong(19, value.getTotalEndIndex());
        if (value.getArticleId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getArticleId());
        }
        final int _tmp_4 = value.isLoadedSafely() ? 1 : 0;
        stmt.bindLong(21, _tmp_4);
        // The media objects list is serialized to text by Converters in the same way as articles.
        // A null serialized form becomes SQL NULL.
        final String _tmp_5 = Converters.fromMediaObjectListToString(value.getMediaObjects());
        if (_tmp_5 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_5);
        }
        if (value.getMediaObjectsFileName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getMediaObjectsFileName());
        }
        if (value.getMediaObjectsUrl() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getMediaObjectsUrl());
        }
        if (value.getPageFileName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getPageFileName());
        }
        final int _tmp_6 = value.isPreview() ? 1 : 0;
        stmt.bindLong(26, _tmp_6);
        final int _tmp_7 = value.isSuggestDoublePageMode() ? 1 : 0;
        stmt.bindLong(27, _tmp_7);
        if (value.getThumbnailFileName() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getThumbnailFileName());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getThumbnailUrl());
        }
        if (value.getThumbsPageId() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getThumbsPageId());
        }
        if (value.getViewId() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getViewId());
        }
        if (value.getEditionGuid() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getEditionGuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getName());
        }
        // pageCount, pageNum and parentPage fill indexes 34 to 36. pageNum is also the sort key
        // for all three fixed queries further down.
        stmt.bindLong(34, value.getPageCount());
        stmt.bindLong(35, value.getPageNum());
        stmt.bindLong(36, value.getParentPage());
        // getPubGuid fills index 37, and the column list names position 37 uniqueId. Every reader
        // in this class maps uniqueId back through setPubGuid, so the value takes the same route
        // both ways.
        if (value.getPubGuid() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getPubGuid());
        }
        if (value.getIosPid() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getIosPid());
        }
        // id at index 39 is the key that the delete statement and the update's WHERE clause both
        // match on.
        if (value.getId() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getId());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getDisplayName());
        }
        if (value.getContentDir() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getContentDir());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getContentType());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getFileName());
        }
        // isBookmarked is stored as exactly 1 or 0. The bookmark queries further down filter on
        // the value 1, so any page saved here with isBookmarked() true is found by them.
        final int _tmp_8 = value.isBookmarked() ? 1 : 0;
        stmt.bindLong(44, _tmp_8);
        final int _tmp_9 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(45, _tmp_9);
        if (value.getPageType() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getPageType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getUrl());
        }
        if (value.getKey() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getKey());
        }
        final int _tmp_10 = value.isFromZip() ? 1 : 0;
        stmt.bindLong(49, _tmp_10);
        final int _tmp_11 = value.isEncrypted() ? 1 : 0;
        stmt.bindLong(50, _tmp_11);
        // lastModified is a long, bound at full width through bindLong, and read back later with
        // getLong.
        stmt.bindLong(51, value.getLastModified());
      }
    };
    // The delete adapter uses only the key column. Every other field of the page passed in is
    // ignored.
    this.__deletionAdapterOfTemplatePage = new EntityDeletionOrUpdateAdapter<TemplatePage>(__db) {
      @Override
      public String createQuery() {
        // Removes the single row whose id matches. A page that was never stored matches no row,
        // and nothing happens.
        return "DELETE FROM `TemplatePage` WHERE `id` = ?";
      }

      // If the page has a null id, this binds NULL. In SQL, id = NULL is never true, so the delete
      // removes nothing.
      @Override
      public void bind(SupportSQLiteStatement stmt, TemplatePage value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Update adapter: the same 51 columns as the insert, plus a trailing key for the WHERE clause.
    this.__updateAdapterOfTemplatePage = new EntityDeletionOrUpdateAdapter<TemplatePage>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR REPLACE rewrites every column of the row whose id matches. If the new values
        // clash with a unique constraint held by another row, SQLite deletes that other row
        // instead of failing. id appears both in SET (placeholder 39) and in WHERE (placeholder
        // 52). Both are bound from getId, so the row keeps its key.
        return "UPDATE OR REPLACE `TemplatePage` SET `level` = ?,`section` = ?,`articles` = ?,`isFullPage` = ?,`platformId` = ?,`originalTemplateName` = ?,`templateName` = ?,`sectionColour` = ?,`orderBy` = ?,`isSectionPage` = ?,`customUniqueId` = ?,`author` = ?,`panelId` = ?,`storyId` = ?,`hasComicContent` = ?,`storyProgressIndex` = ?,`storyEndIndex` = ?,`totalStartIndex` = ?,`totalEndIndex` = ?,`articleId` = ?,`loadedSafely` = ?,`mediaObjects` = ?,`mediaObjectsFileName` = ?,`mediaObjectsUrl` = ?,`pageFileName` = ?,`preview` = ?,`suggestDoublePageMode` = ?,`thumbnailFileName` = ?,`thumbnailUrl` = ?,`thumbsPageId` = ?,`viewId` = ?,`editionGuid` = ?,`name` = ?,`pageCount` = ?,`pageNum` = ?,`parentPage` = ?,`uniqueId` = ?,`iosPid` = ?,`id` = ?,`displayName` = ?,`contentDir` = ?,`contentType` = ?,`fileName` = ?,`isBookmarked` = ?,`isDownloaded` = ?,`pageType` = ?,`url` = ?,`key` = ?,`isFromZip` = ?,`isEncrypted` = ?,`lastModified` = ? WHERE `id` = ?";
      }

      // Binds indexes 1 to 51 the same way the insert binder does, then index 52 for the WHERE
      // clause. If the SET list changes, the trailing key index moves with it.
      @Override
      public void bind(SupportSQLiteStatement stmt, TemplatePage value) {
        if (value.getLevel() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLevel());
        }
        if (value.getSection() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSection());
        }
        // The list fields go through the same Converters calls as on insert. An updated page
        // therefore stores its lists in the same text format that the readers expect.
        final String _tmp = Converters.fromTemplateArticleStubsListToString(value.getArticles());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final int _tmp_1 = value.isFullPage() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        stmt.bindLong(5, value.getPlatformId());
        if (value.getOriginalTemplateName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOriginalTemplateName());
        }
        if (value.getTemplateName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTemplateName());
        }
        if (value.getSectionColour() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSectionColour());
        }
        stmt.bindLong(9, value.getOrderBy());
        final String _tmp_2 = Converters.fromSectionEnumToString(value.getIsSectionPage());
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_2);
        }
        if (value.getCustomUniqueId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCustomUniqueId());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAuthor());
        }
        stmt.bindLong(13, value.getPanelId());
        stmt.bindLong(14, value.getStoryId());
        final int _tmp_3 = value.isHasComicContent() ? 1 : 0;
        stmt.bindLong(15, _tmp_3);
        stmt.bindLong(16, value.getStoryProgressIndex());
        stmt.bindLong(17, value.getStoryEndIndex());
        stmt.bindLong(18, value.getTotalStartIndex());
        stmt.bindLong(19, value.getTotalEndIndex());
        if (value.getArticleId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getArticleId());
        }
        final int _tmp_4 = value.isLoadedSafely() ? 1 : 0;
        stmt.bindLong(21, _tmp_4);
        final String _tmp_5 = Converters.fromMediaObjectListToString(value.getMediaObjects());
        if (_tmp_5 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_5);
        }
        if (value.getMediaObjectsFileName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getMediaObjectsFileName());
        }
        if (value.getMediaObjectsUrl() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getMediaObjectsUrl());
        }
        if (value.getPageFileName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getPageFileName());
        }
        final int _tmp_6 = value.isPreview() ? 1 : 0;
        stmt.bindLong(26, _tmp_6);
        final int _tmp_7 = value.isSuggestDoublePageMode() ? 1 : 0;
        stmt.bindLong(27, _tmp_7);
        if (value.getThumbnailFileName() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getThumbnailFileName());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getThumbnailUrl());
        }
        if (value.getThumbsPageId() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getThumbsPageId());
        }
        if (value.getViewId() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getViewId());
        }
        if (value.getEditionGuid() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getEditionGuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getName());
        }
        stmt.bindLong(34, value.getPageCount());
        stmt.bindLong(35, value.getPageNum());
        stmt.bindLong(36, value.getParentPage());
        // As on insert, the getPubGuid value goes into the uniqueId column at index 37.
        if (value.getPubGuid() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getPubGuid());
        }
        if (value.getIosPid() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getIosPid());
        }
        // Index 39 writes the id into the SET list. Because index 52 below uses the same getter,
        // the row is rewritten under its existing key.
        if (value.getId() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getId());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getDisplayName());
        }
        if (value.getContentDir() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getContentDir());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getContentType());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getFileName());
        }
        final int _tmp_8 = value.isBookmarked() ? 1 : 0;
        stmt.bindLong(44, _tmp_8);
        final int _tmp_9 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(45, _tmp_9);
        if (value.getPageType() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getPageType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getUrl());
        }
        if (value.getKey() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getKey());
        }
        final int _tmp_10 = value.isFromZip() ? 1 : 0;
        stmt.bindLong(49, _tmp_10);
        final int _tmp_11 = value.isEncrypted() ? 1 : 0;
        stmt.bindLong(50, _tmp_11);
        stmt.bindLong(51, value.getLastModified());
        // Placeholder 52 selects the row to update. A null id binds NULL, which matches no row, so
        // the update changes nothing and reports no error.
        if (value.getId() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.getId());
        }
      }
    };
  }

  // Returns the row id that SQLite gives the new row. Because the statement uses OR IGNORE, a page
  // that clashes with an existing row is not written, and Android's insert call then returns -1
  // instead of an id.
  @Override
  public long insert(final TemplatePage item) {
    // Room's guard against this blocking call being made from inside a suspending, coroutine-based
    // Room transaction on a different context. It throws instead of running.
    __db.assertNotSuspendingTransaction();
    // The write happens inside a transaction. setTransactionSuccessful runs only after the insert
    // returns, so an exception skips it, and endTransaction in the finally block rolls the insert
    // back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfTemplatePage.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // The whole batch is one transaction, so either every page is written or skipped, or an
  // exception leaves the table unchanged. The returned array matches the input list by position.
  // For example, inserting three pages where the second clashes gives something like [id, -1, id].
  // An empty list returns an empty array.
  @Override
  public long[] insert(final List<TemplatePage> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfTemplatePage.insertAndReturnIdsArray(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes one page by id inside its own transaction. The number of rows affected is not
  // returned, so a page that was never stored gives no sign that nothing was removed.
  @Override
  public void delete(final TemplatePage item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTemplatePage.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the keyed delete once for each page, all within one transaction. An exception on any page
  // rolls back the deletes already done in this call. Pages with no stored row are passed over
  // without error.
  @Override
  public void delete(final List<TemplatePage> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTemplatePage.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites the stored row whose id matches the given page with every field of that page. A
  // page that was never inserted matches no row, so the call changes nothing and throws nothing.
  @Override
  public void update(final TemplatePage item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTemplatePage.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Applies the keyed update to each page in list order inside one transaction. If two pages share
  // an id, the later one's values are the ones left in the table.
  @Override
  public void update(final List<TemplatePage> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTemplatePage.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the parent class's getDistinctPages inside one transaction, so all database work it does
  // commits together. If it throws, setTransactionSuccessful is skipped and endTransaction rolls
  // that work back. Unlike the plain insert and update methods, this one makes no
  // suspending-transaction check before starting.
  @Override
  public List<LiveData<TemplatePage>> getDistinctPages(final String editionGuid, final String pageType) {
    __db.beginTransaction();
    try {
      List<LiveData<TemplatePage>> _result = super.getDistinctPages(editionGuid, pageType);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the parent's insertPages inside one transaction. All rows it writes become visible
  // together, and if it throws partway, none of them are kept.
  @Override
  public void insertPages(final List<? extends TemplatePage> baseList) {
    __db.beginTransaction();
    try {
      super.insertPages(baseList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the parent's upsertPage inside one transaction. Whatever mix of reads, inserts and
  // updates it performs is committed as a unit, or rolled back as a unit when it throws.
  @Override
  public void upsertPage(final TemplatePage page) {
    __db.beginTransaction();
    try {
      super.upsertPage(page);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every page of one edition, sorted by pageNum from low to high, with all 51 columns
  // copied into each page. An edition with no rows gives an empty list, never null. A null
  // editionGuid binds NULL, and because editionGuid = NULL is never true in SQL, that also gives
  // an empty list.
  @Override
  public List<TemplatePage> getTemplatePagesByEditionGuid(final String editionGuid) {
    final String _sql = "SELECT * FROM TemplatePage WHERE `editionGuid`=? ORDER BY pageNum";
    // Takes a pooled statement with room for one argument. The finally block at the end of the
    // method hands it back to Room's pool by calling release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder is bound to NULL or to the edition string. No trimming or case change
    // is applied, so the match is exact.
    if (editionGuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, editionGuid);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query straight away on the calling thread. The false flag means the cursor is not
    // copied into memory first, and the null means there is no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, before the loop, and reused for every row.
      // getColumnIndexOrThrow throws if a column is missing, so a table that lacks any of these 51
      // columns fails here instead of returning half-filled pages.
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
      final int _cursorIndexOfArticles = CursorUtil.getColumnIndexOrThrow(_cursor, "articles");
      final int _cursorIndexOfIsFullPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isFullPage");
      final int _cursorIndexOfPlatformId = CursorUtil.getColumnIndexOrThrow(_cursor, "platformId");
      final int _cursorIndexOfOriginalTemplateName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalTemplateName");
      final int _cursorIndexOfTemplateName = CursorUtil.getColumnIndexOrThrow(_cursor, "templateName");
      final int _cursorIndexOfSectionColour = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionColour");
      final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
      final int _cursorIndexOfIsSectionPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isSectionPage");
      final int _cursorIndexOfCustomUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "customUniqueId");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfPanelId = CursorUtil.getColumnIndexOrThrow(_cursor, "panelId");
      final int _cursorIndexOfStoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "storyId");
      final int _cursorIndexOfHasComicContent = CursorUtil.getColumnIndexOrThrow(_cursor, "hasComicContent");
      final int _cursorIndexOfStoryProgressIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "storyProgressIndex");
      final int _cursorIndexOfStoryEndIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "storyEndIndex");
      final int _cursorIndexOfTotalStartIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "totalStartIndex");
      final int _cursorIndexOfTotalEndIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEndIndex");
      final int _cursorIndexOfArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "articleId");
      final int _cursorIndexOfLoadedSafely = CursorUtil.getColumnIndexOrThrow(_cursor, "loadedSafely");
      final int _cursorIndexOfMediaObjects = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjects");
      final int _cursorIndexOfMediaObjectsFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjectsFileName");
      final int _cursorIndexOfMediaObjectsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjectsUrl");
      final int _cursorIndexOfPageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pageFileName");
      final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
      final int _cursorIndexOfSuggestDoublePageMode = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestDoublePageMode");
      final int _cursorIndexOfThumbnailFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailFileName");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfThumbsPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbsPageId");
      final int _cursorIndexOfViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "viewId");
      final int _cursorIndexOfEditionGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "editionGuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
      final int _cursorIndexOfPageNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNum");
      final int _cursorIndexOfParentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "parentPage");
      // The uniqueId column is read into the pubGuid property. This mirrors the insert, which
      // binds getPubGuid into uniqueId.
      final int _cursorIndexOfPubGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
      final int _cursorIndexOfIosPid = CursorUtil.getColumnIndexOrThrow(_cursor, "iosPid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfContentDir = CursorUtil.getColumnIndexOrThrow(_cursor, "contentDir");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfPageType = CursorUtil.getColumnIndexOrThrow(_cursor, "pageType");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfIsFromZip = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromZip");
      final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      // Capacity is set from the cursor's row count, so adding the rows does not make the list
      // resize.
      final List<TemplatePage> _result = new ArrayList<TemplatePage>(_cursor.getCount());
      // moveToNext walks each row once, in the ORDER BY pageNum order that SQLite returns. On an
      // empty result the loop body never runs.
      while(_cursor.moveToNext()) {
        final TemplatePage _item;
        final String _tmpLevel;
        if (_cursor.isNull(_cursorIndexOfLevel)) {
          _tmpLevel = null;
        } else {
          _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
        }
        final String _tmpSection;
        if (_cursor.isNull(_cursorIndexOfSection)) {
          _tmpSection = null;
        } else {
          _tmpSection = _cursor.getString(_cursorIndexOfSection);
        }
        // The articles text is held as a raw string here. It becomes a list only when the page is
        // assembled further down, through Converters.
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfArticles)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfArticles);
        }
        final boolean _tmpIsFullPage;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFullPage);
        // Any nonzero stored value counts as true. For example, a stored 1 gives true and a stored
        // 0 gives false.
        _tmpIsFullPage = _tmp_1 != 0;
        final int _tmpPlatformId;
        _tmpPlatformId = _cursor.getInt(_cursorIndexOfPlatformId);
        final String _tmpOriginalTemplateName;
        if (_cursor.isNull(_cursorIndexOfOriginalTemplateName)) {
          _tmpOriginalTemplateName = null;
        } else {
          _tmpOriginalTemplateName = _cursor.getString(_cursorIndexOfOriginalTemplateName);
        }
        final String _tmpTemplateName;
        if (_cursor.isNull(_cursorIndexOfTemplateName)) {
          _tmpTemplateName = null;
        } else {
          _tmpTemplateName = _cursor.getString(_cursorIndexOfTemplateName);
        }
        final String _tmpSectionColour;
        if (_cursor.isNull(_cursorIndexOfSectionColour)) {
          _tmpSectionColour = null;
        } else {
          _tmpSectionColour = _cursor.getString(_cursorIndexOfSectionColour);
        }
        final int _tmpOrderBy;
        // orderBy is read with getInt with no null check, because the binders always store a
        // number in it.
        _tmpOrderBy = _cursor.getInt(_cursorIndexOfOrderBy);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsSectionPage)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfIsSectionPage);
        }
        final String _tmpCustomUniqueId;
        if (_cursor.isNull(_cursorIndexOfCustomUniqueId)) {
          _tmpCustomUniqueId = null;
        } else {
          _tmpCustomUniqueId = _cursor.getString(_cursorIndexOfCustomUniqueId);
        }
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        }
        final int _tmpPanelId;
        _tmpPanelId = _cursor.getInt(_cursorIndexOfPanelId);
        final int _tmpStoryId;
        _tmpStoryId = _cursor.getInt(_cursorIndexOfStoryId);
        final boolean _tmpHasComicContent;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHasComicContent);
        _tmpHasComicContent = _tmp_3 != 0;
        final int _tmpStoryProgressIndex;
        _tmpStoryProgressIndex = _cursor.getInt(_cursorIndexOfStoryProgressIndex);
        final int _tmpStoryEndIndex;
        _tmpStoryEndIndex = _cursor.getInt(_cursorIndexOfStoryEndIndex);
        final int _tmpTotalStartIndex;
        _tmpTotalStartIndex = _cursor.getInt(_cursorIndexOfTotalStartIndex);
        final int _tmpTotalEndIndex;
        _tmpTotalEndIndex = _cursor.getInt(_cursorIndexOfTotalEndIndex);
        final String _tmpArticleId;
        if (_cursor.isNull(_cursorIndexOfArticleId)) {
          _tmpArticleId = null;
        } else {
          _tmpArticleId = _cursor.getString(_cursorIndexOfArticleId);
        }
        final boolean _tmpLoadedSafely;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfLoadedSafely);
        _tmpLoadedSafely = _tmp_4 != 0;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfMediaObjects)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfMediaObjects);
        }
        final String _tmpMediaObjectsFileName;
        if (_cursor.isNull(_cursorIndexOfMediaObjectsFileName)) {
          _tmpMediaObjectsFileName = null;
        } else {
          _tmpMediaObjectsFileName = _cursor.getString(_cursorIndexOfMediaObjectsFileName);
        }
        final String _tmpMediaObjectsUrl;
        if (_cursor.isNull(_cursorIndexOfMediaObjectsUrl)) {
          _tmpMediaObjectsUrl = null;
        } else {
          _tmpMediaObjectsUrl = _cursor.getString(_cursorIndexOfMediaObjectsUrl);
        }
        final String _tmpPageFileName;
        if (_cursor.isNull(_cursorIndexOfPageFileName)) {
          _tmpPageFileName = null;
        } else {
          _tmpPageFileName = _cursor.getString(_cursorIndexOfPageFileName);
        }
        final boolean _tmpPreview;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfPreview);
        _tmpPreview = _tmp_6 != 0;
        final boolean _tmpSuggestDoublePageMode;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfSuggestDoublePageMode);
        _tmpSuggestDoublePageMode = _tmp_7 != 0;
        final String _tmpThumbnailFileName;
        if (_cursor.isNull(_cursorIndexOfThumbnailFileName)) {
          _tmpThumbnailFileName = null;
        } else {
          _tmpThumbnailFileName = _cursor.getString(_cursorIndexOfThumbnailFileName);
        }
        final String _tmpThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
          _tmpThumbnailUrl = null;
        } else {
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        }
        final String _tmpThumbsPageId;
        if (_cursor.isNull(_cursorIndexOfThumbsPageId)) {
          _tmpThumbsPageId = null;
        } else {
          _tmpThumbsPageId = _cursor.getString(_cursorIndexOfThumbsPageId);
        }
        final String _tmpViewId;
        if (_cursor.isNull(_cursorIndexOfViewId)) {
          _tmpViewId = null;
        } else {
          _tmpViewId = _cursor.getString(_cursorIndexOfViewId);
        }
        final String _tmpEditionGuid;
        if (_cursor.isNull(_cursorIndexOfEditionGuid)) {
          _tmpEditionGuid = null;
        } else {
          _tmpEditionGuid = _cursor.getString(_cursorIndexOfEditionGuid);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpPageCount;
        _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
        final int _tmpPageNum;
        _tmpPageNum = _cursor.getInt(_cursorIndexOfPageNum);
        final int _tmpParentPage;
        _tmpParentPage = _cursor.getInt(_cursorIndexOfParentPage);
        final String _tmpPubGuid;
        if (_cursor.isNull(_cursorIndexOfPubGuid)) {
          _tmpPubGuid = null;
        } else {
          _tmpPubGuid = _cursor.getString(_cursorIndexOfPubGuid);
        }
        final String _tmpIosPid;
        if (_cursor.isNull(_cursorIndexOfIosPid)) {
          _tmpIosPid = null;
        } else {
          _tmpIosPid = _cursor.getString(_cursorIndexOfIosPid);
        }
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        final String _tmpContentDir;
        if (_cursor.isNull(_cursorIndexOfContentDir)) {
          _tmpContentDir = null;
        } else {
          _tmpContentDir = _cursor.getString(_cursorIndexOfContentDir);
        }
        final String _tmpContentType;
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final boolean _tmpIsBookmarked;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsBookmarked);
        _tmpIsBookmarked = _tmp_8 != 0;
        final boolean _tmpIsDownloaded;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _tmpIsDownloaded = _tmp_9 != 0;
        final String _tmpPageType;
        if (_cursor.isNull(_cursorIndexOfPageType)) {
          _tmpPageType = null;
        } else {
          _tmpPageType = _cursor.getString(_cursorIndexOfPageType);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final boolean _tmpIsFromZip;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfIsFromZip);
        _tmpIsFromZip = _tmp_10 != 0;
        final boolean _tmpIsEncrypted;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsEncrypted);
        _tmpIsEncrypted = _tmp_11 != 0;
        final long _tmpLastModified;
        // lastModified is read with getLong so a value larger than an int is kept whole.
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        // The page starts from its no-argument constructor, and then every one of the 51
        // properties is set from the row. Nothing left from the constructor survives for this
        // query.
        _item = new TemplatePage();
        _item.setLevel(_tmpLevel);
        _item.setSection(_tmpSection);
        // Turns the stored articles text back into a list. A NULL column reaches the converter as
        // null, and whatever it returns for null becomes the page's articles.
        _item.setArticles(Converters.fromStringToTemplateArticleStubsList(_tmp));
        _item.setFullPage(_tmpIsFullPage);
        _item.setPlatformId(_tmpPlatformId);
        _item.setOriginalTemplateName(_tmpOriginalTemplateName);
        _item.setTemplateName(_tmpTemplateName);
        _item.setSectionColour(_tmpSectionColour);
        _item.setOrderBy(_tmpOrderBy);
        // Turns the stored section text back into the enum value it was written from.
        _item.setIsSectionPage(Converters.fromStringToSectionEnum(_tmp_2));
        _item.setCustomUniqueId(_tmpCustomUniqueId);
        _item.setAuthor(_tmpAuthor);
        _item.setPanelId(_tmpPanelId);
        _item.setStoryId(_tmpStoryId);
        _item.setHasComicContent(_tmpHasComicContent);
        _item.setStoryProgressIndex(_tmpStoryProgressIndex);
        _item.setStoryEndIndex(_tmpStoryEndIndex);
        _item.setTotalStartIndex(_tmpTotalStartIndex);
        _item.setTotalEndIndex(_tmpTotalEndIndex);
        _item.setArticleId(_tmpArticleId);
        _item.setLoadedSafely(_tmpLoadedSafely);
        _item.setMediaObjects(Converters.fromStringToMediaObjectList(_tmp_5));
        _item.setMediaObjectsFileName(_tmpMediaObjectsFileName);
        _item.setMediaObjectsUrl(_tmpMediaObjectsUrl);
        _item.setPageFileName(_tmpPageFileName);
        _item.setPreview(_tmpPreview);
        _item.setSuggestDoublePageMode(_tmpSuggestDoublePageMode);
        _item.setThumbnailFileName(_tmpThumbnailFileName);
        _item.setThumbnailUrl(_tmpThumbnailUrl);
        _item.setThumbsPageId(_tmpThumbsPageId);
        _item.setViewId(_tmpViewId);
        _item.setEditionGuid(_tmpEditionGuid);
        _item.setName(_tmpName);
        _item.setPageCount(_tmpPageCount);
        _item.setPageNum(_tmpPageNum);
        _item.setParentPage(_tmpParentPage);
        // Completes the uniqueId-to-pubGuid mapping for this row.
        _item.setPubGuid(_tmpPubGuid);
        _item.setIosPid(_tmpIosPid);
        _item.setId(_tmpId);
        _item.setDisplayName(_tmpDisplayName);
        _item.setContentDir(_tmpContentDir);
        _item.setContentType(_tmpContentType);
        _item.setFileName(_tmpFileName);
        _item.setIsBookmarked(_tmpIsBookmarked);
        _item.setIsDownloaded(_tmpIsDownloaded);
        _item.setPageType(_tmpPageType);
        _item.setUrl(_tmpUrl);
        _item.setKey(_tmpKey);
        _item.setIsFromZip(_tmpIsFromZip);
        _item.setIsEncrypted(_tmpIsEncrypted);
        _item.setLastModified(_tmpLastModified);
        _result.add(_item);
      }
      // The list holds one new TemplatePage per row. The cursor is closed before the caller
      // receives the list.
      return _result;
    } finally {
      // The cursor is closed and the statement released even when a converter throws partway
      // through the rows. The exception still reaches the caller.
      _cursor.close();
      _statement.release();
    }
  }

  // Uses the same full-row mapping as getTemplatePagesByEditionGuid, limited to pages of one
  // edition whose isBookmarked column equals 1. A null or unknown editionGuid gives an empty list.
  // The results come back in page order within the edition.
  @Override
  public List<TemplatePage> getBookmarksForEdition(final String editionGuid) {
    // The filter compares isBookmarked with 1, the value the binders store for true. Pages saved
    // with isBookmarked() false hold 0 and are left out.
    final String _sql = "SELECT * FROM TemplatePage WHERE `editionGuid`=? AND `isBookmarked`== 1 ORDER BY pageNum";
    // A one-argument pooled statement, bound below and released in the finally block, as in the
    // edition query above.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (editionGuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, editionGuid);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs on the calling thread after the suspending-transaction check. The cursor is
    // closed in the finally block whether mapping succeeds or throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The strict lookups mean a missing column throws IllegalArgumentException before any row is
      // read.
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
      final int _cursorIndexOfArticles = CursorUtil.getColumnIndexOrThrow(_cursor, "articles");
      final int _cursorIndexOfIsFullPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isFullPage");
      final int _cursorIndexOfPlatformId = CursorUtil.getColumnIndexOrThrow(_cursor, "platformId");
      final int _cursorIndexOfOriginalTemplateName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalTemplateName");
      final int _cursorIndexOfTemplateName = CursorUtil.getColumnIndexOrThrow(_cursor, "templateName");
      final int _cursorIndexOfSectionColour = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionColour");
      final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
      final int _cursorIndexOfIsSectionPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isSectionPage");
      final int _cursorIndexOfCustomUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "customUniqueId");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfPanelId = CursorUtil.getColumnIndexOrThrow(_cursor, "panelId");
      final int _cursorIndexOfStoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "storyId");
      final int _cursorIndexOfHasComicContent = CursorUtil.getColumnIndexOrThrow(_cursor, "hasComicContent");
      final int _cursorIndexOfStoryProgressIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "storyProgressIndex");
      final int _cursorIndexOfStoryEndIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "storyEndIndex");
      final int _cursorIndexOfTotalStartIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "totalStartIndex");
      final int _cursorIndexOfTotalEndIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEndIndex");
      final int _cursorIndexOfArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "articleId");
      final int _cursorIndexOfLoadedSafely = CursorUtil.getColumnIndexOrThrow(_cursor, "loadedSafely");
      final int _cursorIndexOfMediaObjects = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjects");
      final int _cursorIndexOfMediaObjectsFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjectsFileName");
      final int _cursorIndexOfMediaObjectsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjectsUrl");
      final int _cursorIndexOfPageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pageFileName");
      final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
      final int _cursorIndexOfSuggestDoublePageMode = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestDoublePageMode");
      final int _cursorIndexOfThumbnailFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailFileName");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfThumbsPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbsPageId");
      final int _cursorIndexOfViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "viewId");
      final int _cursorIndexOfEditionGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "editionGuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
      final int _cursorIndexOfPageNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNum");
      final int _cursorIndexOfParentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "parentPage");
      // As in every reader here, the uniqueId column supplies pubGuid.
      final int _cursorIndexOfPubGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
      final int _cursorIndexOfIosPid = CursorUtil.getColumnIndexOrThrow(_cursor, "iosPid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfContentDir = CursorUtil.getColumnIndexOrThrow(_cursor, "contentDir");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfPageType = CursorUtil.getColumnIndexOrThrow(_cursor, "pageType");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfIsFromZip = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromZip");
      final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      // Sized from the cursor count. The list holds one new page for each bookmarked row.
      final List<TemplatePage> _result = new ArrayList<TemplatePage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TemplatePage _item;
        final String _tmpLevel;
        if (_cursor.isNull(_cursorIndexOfLevel)) {
          _tmpLevel = null;
        } else {
          _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
        }
        final String _tmpSection;
        if (_cursor.isNull(_cursorIndexOfSection)) {
          _tmpSection = null;
        } else {
          _tmpSection = _cursor.getString(_cursorIndexOfSection);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfArticles)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfArticles);
        }
        final boolean _tmpIsFullPage;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFullPage);
        _tmpIsFullPage = _tmp_1 != 0;
        final int _tmpPlatformId;
        _tmpPlatformId = _cursor.getInt(_cursorIndexOfPlatformId);
        final String _tmpOriginalTemplateName;
        if (_cursor.isNull(_cursorIndexOfOriginalTemplateName)) {
          _tmpOriginalTemplateName = null;
        } else {
          _tmpOriginalTemplateName = _cursor.getString(_cursorIndexOfOriginalTemplateName);
        }
        final String _tmpTemplateName;
        if (_cursor.isNull(_cursorIndexOfTemplateName)) {
          _tmpTemplateName = null;
        } else {
          _tmpTemplateName = _cursor.getString(_cursorIndexOfTemplateName);
        }
        final String _tmpSectionColour;
        if (_cursor.isNull(_cursorIndexOfSectionColour)) {
          _tmpSectionColour = null;
        } else {
          _tmpSectionColour = _cursor.getString(_cursorIndexOfSectionColour);
        }
        final int _tmpOrderBy;
        _tmpOrderBy = _cursor.getInt(_cursorIndexOfOrderBy);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsSectionPage)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfIsSectionPage);
        }
        final String _tmpCustomUniqueId;
        if (_cursor.isNull(_cursorIndexOfCustomUniqueId)) {
          _tmpCustomUniqueId = null;
        } else {
          _tmpCustomUniqueId = _cursor.getString(_cursorIndexOfCustomUniqueId);
        }
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        }
        final int _tmpPanelId;
        _tmpPanelId = _cursor.getInt(_cursorIndexOfPanelId);
        final int _tmpStoryId;
        _tmpStoryId = _cursor.getInt(_cursorIndexOfStoryId);
        final boolean _tmpHasComicContent;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHasComicContent);
        _tmpHasComicContent = _tmp_3 != 0;
        final int _tmpStoryProgressIndex;
        _tmpStoryProgressIndex = _cursor.getInt(_cursorIndexOfStoryProgressIndex);
        final int _tmpStoryEndIndex;
        _tmpStoryEndIndex = _cursor.getInt(_cursorIndexOfStoryEndIndex);
        final int _tmpTotalStartIndex;
        _tmpTotalStartIndex = _cursor.getInt(_cursorIndexOfTotalStartIndex);
        final int _tmpTotalEndIndex;
        _tmpTotalEndIndex = _cursor.getInt(_cursorIndexOfTotalEndIndex);
        final String _tmpArticleId;
        if (_cursor.isNull(_cursorIndexOfArticleId)) {
          _tmpArticleId = null;
        } else {
          _tmpArticleId = _cursor.getString(_cursorIndexOfArticleId);
        }
        final boolean _tmpLoadedSafely;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfLoadedSafely);
        _tmpLoadedSafely = _tmp_4 != 0;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfMediaObjects)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfMediaObjects);
        }
        final String _tmpMediaObjectsFileName;
        if (_cursor.isNull(_cursorIndexOfMediaObjectsFileName)) {
          _tmpMediaObjectsFileName = null;
        } else {
          _tmpMediaObjectsFileName = _cursor.getString(_cursorIndexOfMediaObjectsFileName);
        }
        final String _tmpMediaObjectsUrl;
        if (_cursor.isNull(_cursorIndexOfMediaObjectsUrl)) {
          _tmpMediaObjectsUrl = null;
        } else {
          _tmpMediaObjectsUrl = _cursor.getString(_cursorIndexOfMediaObjectsUrl);
        }
        final String _tmpPageFileName;
        if (_cursor.isNull(_cursorIndexOfPageFileName)) {
          _tmpPageFileName = null;
        } else {
          _tmpPageFileName = _cursor.getString(_cursorIndexOfPageFileName);
        }
        final boolean _tmpPreview;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfPreview);
        _tmpPreview = _tmp_6 != 0;
        final boolean _tmpSuggestDoublePageMode;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfSuggestDoublePageMode);
        _tmpSuggestDoublePageMode = _tmp_7 != 0;
        final String _tmpThumbnailFileName;
        if (_cursor.isNull(_cursorIndexOfThumbnailFileName)) {
          _tmpThumbnailFileName = null;
        } else {
          _tmpThumbnailFileName = _cursor.getString(_cursorIndexOfThumbnailFileName);
        }
        final String _tmpThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
          _tmpThumbnailUrl = null;
        } else {
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        }
        final String _tmpThumbsPageId;
        if (_cursor.isNull(_cursorIndexOfThumbsPageId)) {
          _tmpThumbsPageId = null;
        } else {
          _tmpThumbsPageId = _cursor.getString(_cursorIndexOfThumbsPageId);
        }
        final String _tmpViewId;
        if (_cursor.isNull(_cursorIndexOfViewId)) {
          _tmpViewId = null;
        } else {
          _tmpViewId = _cursor.getString(_cursorIndexOfViewId);
        }
        final String _tmpEditionGuid;
        if (_cursor.isNull(_cursorIndexOfEditionGuid)) {
          _tmpEditionGuid = null;
        } else {
          _tmpEditionGuid = _cursor.getString(_cursorIndexOfEditionGuid);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpPageCount;
        _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
        final int _tmpPageNum;
        _tmpPageNum = _cursor.getInt(_cursorIndexOfPageNum);
        final int _tmpParentPage;
        _tmpParentPage = _cursor.getInt(_cursorIndexOfParentPage);
        final String _tmpPubGuid;
        if (_cursor.isNull(_cursorIndexOfPubGuid)) {
          _tmpPubGuid = null;
        } else {
          _tmpPubGuid = _cursor.getString(_cursorIndexOfPubGuid);
        }
        final String _tmpIosPid;
        if (_cursor.isNull(_cursorIndexOfIosPid)) {
          _tmpIosPid = null;
        } else {
          _tmpIosPid = _cursor.getString(_cursorIndexOfIosPid);
        }
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        final String _tmpContentDir;
        if (_cursor.isNull(_cursorIndexOfContentDir)) {
          _tmpContentDir = null;
        } else {
          _tmpContentDir = _cursor.getString(_cursorIndexOfContentDir);
        }
        final String _tmpContentType;
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        // Every row here passed the isBookmarked = 1 filter, so this comparison gives true for
        // each page this method returns.
        final boolean _tmpIsBookmarked;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsBookmarked);
        _tmpIsBookmarked = _tmp_8 != 0;
        final boolean _tmpIsDownloaded;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _tmpIsDownloaded = _tmp_9 != 0;
        final String _tmpPageType;
        if (_cursor.isNull(_cursorIndexOfPageType)) {
          _tmpPageType = null;
        } else {
          _tmpPageType = _cursor.getString(_cursorIndexOfPageType);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final boolean _tmpIsFromZip;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfIsFromZip);
        _tmpIsFromZip = _tmp_10 != 0;
        final boolean _tmpIsEncrypted;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsEncrypted);
        _tmpIsEncrypted = _tmp_11 != 0;
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        // Each returned page is a new object filled from its row. Changing it alters nothing in
        // the database until it is passed to update.
        _item = new TemplatePage();
        _item.setLevel(_tmpLevel);
        _item.setSection(_tmpSection);
        _item.setArticles(Converters.fromStringToTemplateArticleStubsList(_tmp));
        _item.setFullPage(_tmpIsFullPage);
        _item.setPlatformId(_tmpPlatformId);
        _item.setOriginalTemplateName(_tmpOriginalTemplateName);
        _item.setTemplateName(_tmpTemplateName);
        _item.setSectionColour(_tmpSectionColour);
        _item.setOrderBy(_tmpOrderBy);
        _item.setIsSectionPage(Converters.fromStringToSectionEnum(_tmp_2));
        _item.setCustomUniqueId(_tmpCustomUniqueId);
        _item.setAuthor(_tmpAuthor);
        _item.setPanelId(_tmpPanelId);
        _item.setStoryId(_tmpStoryId);
        _item.setHasComicContent(_tmpHasComicContent);
        _item.setStoryProgressIndex(_tmpStoryProgressIndex);
        _item.setStoryEndIndex(_tmpStoryEndIndex);
        _item.setTotalStartIndex(_tmpTotalStartIndex);
        _item.setTotalEndIndex(_tmpTotalEndIndex);
        _item.setArticleId(_tmpArticleId);
        _item.setLoadedSafely(_tmpLoadedSafely);
        // The media objects text goes back through Converters into a list. A NULL column is handed
        // to the converter as null.
        _item.setMediaObjects(Converters.fromStringToMediaObjectList(_tmp_5));
        _item.setMediaObjectsFileName(_tmpMediaObjectsFileName);
        _item.setMediaObjectsUrl(_tmpMediaObjectsUrl);
        _item.setPageFileName(_tmpPageFileName);
        _item.setPreview(_tmpPreview);
        _item.setSuggestDoublePageMode(_tmpSuggestDoublePageMode);
        _item.setThumbnailFileName(_tmpThumbnailFileName);
        _item.setThumbnailUrl(_tmpThumbnailUrl);
        _item.setThumbsPageId(_tmpThumbsPageId);
        _item.setViewId(_tmpViewId);
        _item.setEditionGuid(_tmpEditionGuid);
        _item.setName(_tmpName);
        _item.setPageCount(_tmpPageCount);
        _item.setPageNum(_tmpPageNum);
        _item.setParentPage(_tmpParentPage);
        _item.setPubGuid(_tmpPubGuid);
        _item.setIosPid(_tmpIosPid);
        _item.setId(_tmpId);
        _item.setDisplayName(_tmpDisplayName);
        _item.setContentDir(_tmpContentDir);
        _item.setContentType(_tmpContentType);
        _item.setFileName(_tmpFileName);
        _item.setIsBookmarked(_tmpIsBookmarked);
        _item.setIsDownloaded(_tmpIsDownloaded);
        _item.setPageType(_tmpPageType);
        _item.setUrl(_tmpUrl);
        _item.setKey(_tmpKey);
        _item.setIsFromZip(_tmpIsFromZip);
        _item.setIsEncrypted(_tmpIsEncrypted);
        _item.setLastModified(_tmpLastModified);
        _result.add(_item);
      }
      // Pages come back in page order. An edition with no bookmarks gives an empty list.
      return _result;
    } finally {
      // The pooled statement goes back to Room's pool only after the cursor is closed.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns bookmarked pages from every edition, sorted only by pageNum. Pages from different
  // editions that share a pageNum end up next to each other in an order SQLite does not fix. No
  // bookmarks at all gives an empty list.
  @Override
  public List<TemplatePage> getAllBookmarks() {
    final String _sql = "SELECT * FROM TemplatePage WHERE `isBookmarked`== 1 ORDER BY pageNum";
    // Zero arguments are requested because the SQL has no placeholders, so nothing is bound before
    // the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No edition filter applies, so the result can hold rows from many editions. Each page's own
    // editionGuid, read further down, shows which edition it belongs to.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The same strict column lookup as the other fixed queries. A table without any of these
      // columns throws before the loop starts.
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
      final int _cursorIndexOfArticles = CursorUtil.getColumnIndexOrThrow(_cursor, "articles");
      final int _cursorIndexOfIsFullPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isFullPage");
      final int _cursorIndexOfPlatformId = CursorUtil.getColumnIndexOrThrow(_cursor, "platformId");
      final int _cursorIndexOfOriginalTemplateName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalTemplateName");
      final int _cursorIndexOfTemplateName = CursorUtil.getColumnIndexOrThrow(_cursor, "templateName");
      final int _cursorIndexOfSectionColour = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionColour");
      final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
      final int _cursorIndexOfIsSectionPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isSectionPage");
      final int _cursorIndexOfCustomUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "customUniqueId");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfPanelId = CursorUtil.getColumnIndexOrThrow(_cursor, "panelId");
      final int _cursorIndexOfStoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "storyId");
      final int _cursorIndexOfHasComicContent = CursorUtil.getColumnIndexOrThrow(_cursor, "hasComicContent");
      final int _cursorIndexOfStoryProgressIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "storyProgressIndex");
      final int _cursorIndexOfStoryEndIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "storyEndIndex");
      final int _cursorIndexOfTotalStartIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "totalStartIndex");
      final int _cursorIndexOfTotalEndIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEndIndex");
      final int _cursorIndexOfArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "articleId");
      final int _cursorIndexOfLoadedSafely = CursorUtil.getColumnIndexOrThrow(_cursor, "loadedSafely");
      final int _cursorIndexOfMediaObjects = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjects");
      final int _cursorIndexOfMediaObjectsFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjectsFileName");
      final int _cursorIndexOfMediaObjectsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjectsUrl");
      final int _cursorIndexOfPageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pageFileName");
      final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
      final int _cursorIndexOfSuggestDoublePageMode = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestDoublePageMode");
      final int _cursorIndexOfThumbnailFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailFileName");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfThumbsPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbsPageId");
      final int _cursorIndexOfViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "viewId");
      final int _cursorIndexOfEditionGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "editionGuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
      final int _cursorIndexOfPageNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNum");
      final int _cursorIndexOfParentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "parentPage");
      final int _cursorIndexOfPubGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
      final int _cursorIndexOfIosPid = CursorUtil.getColumnIndexOrThrow(_cursor, "iosPid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfContentDir = CursorUtil.getColumnIndexOrThrow(_cursor, "contentDir");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfPageType = CursorUtil.getColumnIndexOrThrow(_cursor, "pageType");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfIsFromZip = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromZip");
      final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      // Pre-sized to the number of bookmarked rows across all editions.
      final List<TemplatePage> _result = new ArrayList<TemplatePage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TemplatePage _item;
        final String _tmpLevel;
        if (_cursor.isNull(_cursorIndexOfLevel)) {
          _tmpLevel = null;
        } else {
          _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
        }
        final String _tmpSection;
        if (_cursor.isNull(_cursorIndexOfSection)) {
          _tmpSection = null;
        } else {
          _tmpSection = _cursor.getString(_cursorIndexOfSection);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfArticles)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfArticles);
        }
        final boolean _tmpIsFullPage;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFullPage);
        _tmpIsFullPage = _tmp_1 != 0;
        final int _tmpPlatformId;
        _tmpPlatformId = _cursor.getInt(_cursorIndexOfPlatformId);
        final String _tmpOriginalTemplateName;
        if (_cursor.isNull(_cursorIndexOfOriginalTemplateName)) {
          _tmpOriginalTemplateName = null;
        } else {
          _tmpOriginalTemplateName = _cursor.getString(_cursorIndexOfOriginalTemplateName);
        }
        final String _tmpTemplateName;
        if (_cursor.isNull(_cursorIndexOfTemplateName)) {
          _tmpTemplateName = null;
        } else {
          _tmpTemplateName = _cursor.getString(_cursorIndexOfTemplateName);
        }
        final String _tmpSectionColour;
        if (_cursor.isNull(_cursorIndexOfSectionColour)) {
          _tmpSectionColour = null;
        } else {
          _tmpSectionColour = _cursor.getString(_cursorIndexOfSectionColour);
        }
        final int _tmpOrderBy;
        _tmpOrderBy = _cursor.getInt(_cursorIndexOfOrderBy);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsSectionPage)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfIsSectionPage);
        }
        final String _tmpCustomUniqueId;
        if (_cursor.isNull(_cursorIndexOfCustomUniqueId)) {
          _tmpCustomUniqueId = null;
        } else {
          _tmpCustomUniqueId = _cursor.getString(_cursorIndexOfCustomUniqueId);
        }
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        }
        final int _tmpPanelId;
        _tmpPanelId = _cursor.getInt(_cursorIndexOfPanelId);
        final int _tmpStoryId;
        _tmpStoryId = _cursor.getInt(_cursorIndexOfStoryId);
        final boolean _tmpHasComicContent;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHasComicContent);
        _tmpHasComicContent = _tmp_3 != 0;
        final int _tmpStoryProgressIndex;
        _tmpStoryProgressIndex = _cursor.getInt(_cursorIndexOfStoryProgressIndex);
        final int _tmpStoryEndIndex;
        _tmpStoryEndIndex = _cursor.getInt(_cursorIndexOfStoryEndIndex);
        final int _tmpTotalStartIndex;
        _tmpTotalStartIndex = _cursor.getInt(_cursorIndexOfTotalStartIndex);
        final int _tmpTotalEndIndex;
        _tmpTotalEndIndex = _cursor.getInt(_cursorIndexOfTotalEndIndex);
        final String _tmpArticleId;
        if (_cursor.isNull(_cursorIndexOfArticleId)) {
          _tmpArticleId = null;
        } else {
          _tmpArticleId = _cursor.getString(_cursorIndexOfArticleId);
        }
        final boolean _tmpLoadedSafely;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfLoadedSafely);
        _tmpLoadedSafely = _tmp_4 != 0;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfMediaObjects)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfMediaObjects);
        }
        final String _tmpMediaObjectsFileName;
        if (_cursor.isNull(_cursorIndexOfMediaObjectsFileName)) {
          _tmpMediaObjectsFileName = null;
        } else {
          _tmpMediaObjectsFileName = _cursor.getString(_cursorIndexOfMediaObjectsFileName);
        }
        final String _tmpMediaObjectsUrl;
        if (_cursor.isNull(_cursorIndexOfMediaObjectsUrl)) {
          _tmpMediaObjectsUrl = null;
        } else {
          _tmpMediaObjectsUrl = _cursor.getString(_cursorIndexOfMediaObjectsUrl);
        }
        final String _tmpPageFileName;
        if (_cursor.isNull(_cursorIndexOfPageFileName)) {
          _tmpPageFileName = null;
        } else {
          _tmpPageFileName = _cursor.getString(_cursorIndexOfPageFileName);
        }
        final boolean _tmpPreview;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfPreview);
        _tmpPreview = _tmp_6 != 0;
        final boolean _tmpSuggestDoublePageMode;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfSuggestDoublePageMode);
        _tmpSuggestDoublePageMode = _tmp_7 != 0;
        final String _tmpThumbnailFileName;
        if (_cursor.isNull(_cursorIndexOfThumbnailFileName)) {
          _tmpThumbnailFileName = null;
        } else {
          _tmpThumbnailFileName = _cursor.getString(_cursorIndexOfThumbnailFileName);
        }
        final String _tmpThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
          _tmpThumbnailUrl = null;
        } else {
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        }
        final String _tmpThumbsPageId;
        if (_cursor.isNull(_cursorIndexOfThumbsPageId)) {
          _tmpThumbsPageId = null;
        } else {
          _tmpThumbsPageId = _cursor.getString(_cursorIndexOfThumbsPageId);
        }
        final String _tmpViewId;
        if (_cursor.isNull(_cursorIndexOfViewId)) {
          _tmpViewId = null;
        } else {
          _tmpViewId = _cursor.getString(_cursorIndexOfViewId);
        }
        final String _tmpEditionGuid;
        if (_cursor.isNull(_cursorIndexOfEditionGuid)) {
          _tmpEditionGuid = null;
        } else {
          _tmpEditionGuid = _cursor.getString(_cursorIndexOfEditionGuid);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpPageCount;
        _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
        final int _tmpPageNum;
        _tmpPageNum = _cursor.getInt(_cursorIndexOfPageNum);
        final int _tmpParentPage;
        _tmpParentPage = _cursor.getInt(_cursorIndexOfParentPage);
        final String _tmpPubGuid;
        if (_cursor.isNull(_cursorIndexOfPubGuid)) {
          _tmpPubGuid = null;
        } else {
          _tmpPubGuid = _cursor.getString(_cursorIndexOfPubGuid);
        }
        final String _tmpIosPid;
        if (_cursor.isNull(_cursorIndexOfIosPid)) {
          _tmpIosPid = null;
        } else {
          _tmpIosPid = _cursor.getString(_cursorIndexOfIosPid);
        }
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        final String _tmpContentDir;
        if (_cursor.isNull(_cursorIndexOfContentDir)) {
          _tmpContentDir = null;
        } else {
          _tmpContentDir = _cursor.getString(_cursorIndexOfContentDir);
        }
        final String _tmpContentType;
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final boolean _tmpIsBookmarked;
        final int _tmp_8;
        // As in the edition bookmark query, the WHERE clause makes this true for every row
        // returned.
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsBookmarked);
        _tmpIsBookmarked = _tmp_8 != 0;
        final boolean _tmpIsDownloaded;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _tmpIsDownloaded = _tmp_9 != 0;
        final String _tmpPageType;
        if (_cursor.isNull(_cursorIndexOfPageType)) {
          _tmpPageType = null;
        } else {
          _tmpPageType = _cursor.getString(_cursorIndexOfPageType);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final boolean _tmpIsFromZip;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfIsFromZip);
        _tmpIsFromZip = _tmp_10 != 0;
        final boolean _tmpIsEncrypted;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsEncrypted);
        _tmpIsEncrypted = _tmp_11 != 0;
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _item = new TemplatePage();
        _item.setLevel(_tmpLevel);
        _item.setSection(_tmpSection);
        _item.setArticles(Converters.fromStringToTemplateArticleStubsList(_tmp));
        _item.setFullPage(_tmpIsFullPage);
        _item.setPlatformId(_tmpPlatformId);
        _item.setOriginalTemplateName(_tmpOriginalTemplateName);
        _item.setTemplateName(_tmpTemplateName);
        _item.setSectionColour(_tmpSectionColour);
        _item.setOrderBy(_tmpOrderBy);
        _item.setIsSectionPage(Converters.fromStringToSectionEnum(_tmp_2));
        _item.setCustomUniqueId(_tmpCustomUniqueId);
        _item.setAuthor(_tmpAuthor);
        _item.setPanelId(_tmpPanelId);
        _item.setStoryId(_tmpStoryId);
        _item.setHasComicContent(_tmpHasComicContent);
        _item.setStoryProgressIndex(_tmpStoryProgressIndex);
        _item.setStoryEndIndex(_tmpStoryEndIndex);
        _item.setTotalStartIndex(_tmpTotalStartIndex);
        _item.setTotalEndIndex(_tmpTotalEndIndex);
        _item.setArticleId(_tmpArticleId);
        _item.setLoadedSafely(_tmpLoadedSafely);
        _item.setMediaObjects(Converters.fromStringToMediaObjectList(_tmp_5));
        _item.setMediaObjectsFileName(_tmpMediaObjectsFileName);
        _item.setMediaObjectsUrl(_tmpMediaObjectsUrl);
        _item.setPageFileName(_tmpPageFileName);
        _item.setPreview(_tmpPreview);
        _item.setSuggestDoublePageMode(_tmpSuggestDoublePageMode);
        _item.setThumbnailFileName(_tmpThumbnailFileName);
        _item.setThumbnailUrl(_tmpThumbnailUrl);
        _item.setThumbsPageId(_tmpThumbsPageId);
        _item.setViewId(_tmpViewId);
        _item.setEditionGuid(_tmpEditionGuid);
        _item.setName(_tmpName);
        _item.setPageCount(_tmpPageCount);
        _item.setPageNum(_tmpPageNum);
        _item.setParentPage(_tmpParentPage);
        // uniqueId becomes pubGuid here too, so all three fixed queries fill the page the same
        // way.
        _item.setPubGuid(_tmpPubGuid);
        _item.setIosPid(_tmpIosPid);
        _item.setId(_tmpId);
        _item.setDisplayName(_tmpDisplayName);
        _item.setContentDir(_tmpContentDir);
        _item.setContentType(_tmpContentType);
        _item.setFileName(_tmpFileName);
        _item.setIsBookmarked(_tmpIsBookmarked);
        _item.setIsDownloaded(_tmpIsDownloaded);
        _item.setPageType(_tmpPageType);
        _item.setUrl(_tmpUrl);
        _item.setKey(_tmpKey);
        _item.setIsFromZip(_tmpIsFromZip);
        _item.setIsEncrypted(_tmpIsEncrypted);
        _item.setLastModified(_tmpLastModified);
        _result.add(_item);
      }
      // A list with one page per bookmarked row, in page-number order.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the caller's raw query on the calling thread and reduces its result to a boolean. The
  // result is true only when the first column of the first row is nonzero. For example, a first
  // value of 3 gives true, 0 gives false, and a query returning no rows gives false. No
  // transaction is opened here.
  @Override
  public boolean delete(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final boolean _result;
      // Only the first row is looked at. Any further rows the query returns are ignored.
      if (_cursor.moveToFirst()) {
        final int _tmp;
        // Column 0 is read by position, so the first selected column of the caller's query decides
        // the answer, whatever its name.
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

  // Runs a raw query and maps only its first row. Extra rows are ignored, and an empty result
  // returns null. Mapping goes through the tolerant converter, so the query may select just some
  // of the columns.
  @Override
  TemplatePage get(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // moveToFirst puts the cursor on row one before conversion, because the converter reads the
      // current row and never moves the cursor itself.
      if (_cursor.moveToFirst()) {
        return __entityCursorConverter_comSollarioReaderSdkComponentObjectContentTemplateTemplatePage(_cursor);
      } else {
        return null;
      }
    } finally {
      _cursor.close();
    }
  }

  // Maps every row of a raw query, in the order the cursor returns them. An empty result gives an
  // empty list. Columns the query leaves out keep the defaults of a new TemplatePage.
  @Override
  List<TemplatePage> getList(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // Capacity is taken from the cursor's row count, so the list does not resize while rows are
      // added.
      final List<TemplatePage> _result = new ArrayList<TemplatePage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TemplatePage _item;
        _item = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentTemplateTemplatePage(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Returns LiveData that runs the raw query once it is observed. It runs again whenever Room's
  // invalidation tracker reports a write to any of the seven listed tables, not only TemplatePage,
  // so changes to edition, section or other page tables also refresh it. The false flag means the
  // query is not wrapped in a transaction. The LiveData emits null when no row matches.
  @Override
  LiveData<TemplatePage> getLive(final SupportSQLiteQuery sqlQuery) {
    // The table-name array sets which writes trigger a re-query. A table left out of it would not
    // refresh this LiveData when it changes.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ReaderEdition","ReaderPage","PopupPage","TemplatePage","TemplateEdition","TemplateSection","TemplatePullout"}, false, new Callable<TemplatePage>() {
      @Override
      public TemplatePage call() throws Exception {
        // Runs on Room's query executor, not on the caller's thread. Each refresh opens a new
        // cursor for the same query object and closes it before returning.
        final Cursor _cursor = DBUtil.query(__db, sqlQuery, false, null);
        try {
          // Only the first row is used, so a query matching several pages emits just the first one
          // in the cursor's order.
          if (_cursor.moveToFirst()) {
            return __entityCursorConverter_comSollarioReaderSdkComponentObjectContentTemplateTemplatePage(_cursor);
          } else {
            return null;
          }
        } finally {
          _cursor.close();
        }
      }
    });
  }

  // List form of getLive. Each refresh builds a new list of every row, in the order the raw query
  // returns them, and emits an empty list rather than null when nothing matches.
  @Override
  LiveData<List<TemplatePage>> getLiveList(final SupportSQLiteQuery sqlQuery) {
    // Watches the same seven tables as getLive, so a write to any of them re-runs the query and
    // emits a new list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ReaderEdition","ReaderPage","PopupPage","TemplatePage","TemplateEdition","TemplateSection","TemplatePullout"}, false, new Callable<List<TemplatePage>>() {
      @Override
      public List<TemplatePage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, sqlQuery, false, null);
        try {
          // A fresh list is made on every refresh, so observers never see an earlier list change
          // after it has been emitted.
          final List<TemplatePage> _result = new ArrayList<TemplatePage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TemplatePage _item;
            _item = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentTemplateTemplatePage(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  // Uses the same first-column test as delete(SupportSQLiteQuery). The caller's query decides what
  // is checked. The answer is true only if the first column of the first row is nonzero, and false
  // when the query returns no rows.
  @Override
  public boolean isBookmarkedQuery(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final boolean _result;
      // An empty result goes straight to false without reading any column.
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

  // Returns an empty list because Converters is used only through static methods, so there are no
  // converter instances to provide when this DAO is built.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Builds one page from the cursor's current row, using whichever columns the raw query selected.
  // The cursor must already be on a row, and this method never moves it. getColumnIndex returns -1
  // for a missing column, and a field is set only when its column is present, so absent fields
  // keep what TemplatePage's constructor gives them.
  private TemplatePage __entityCursorConverter_comSollarioReaderSdkComponentObjectContentTemplateTemplatePage(
      final Cursor cursor) {
    // Column positions are looked up again for every row converted. A -1 here means the query did
    // not select that column, and the matching block below is skipped.
    final int _cursorIndexOfLevel = CursorUtil.getColumnIndex(cursor, "level");
    final int _cursorIndexOfSection = CursorUtil.getColumnIndex(cursor, "section");
    final int _cursorIndexOfArticles = CursorUtil.getColumnIndex(cursor, "articles");
    final int _cursorIndexOfIsFullPage = CursorUtil.getColumnIndex(cursor, "isFullPage");
    final int _cursorIndexOfPlatformId = CursorUtil.getColumnIndex(cursor, "platformId");
    final int _cursorIndexOfOriginalTemplateName = CursorUtil.getColumnIndex(cursor, "originalTemplateName");
    final int _cursorIndexOfTemplateName = CursorUtil.getColumnIndex(cursor, "templateName");
    final int _cursorIndexOfSectionColour = CursorUtil.getColumnIndex(cursor, "sectionColour");
    final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndex(cursor, "orderBy");
    final int _cursorIndexOfIsSectionPage = CursorUtil.getColumnIndex(cursor, "isSectionPage");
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
    // The uniqueId column, if selected, will fill pubGuid, the same mapping the strict readers
    // use.
    final int _cursorIndexOfPubGuid = CursorUtil.getColumnIndex(cursor, "uniqueId");
    final int _cursorIndexOfIosPid = CursorUtil.getColumnIndex(cursor, "iosPid");
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndex(cursor, "displayName");
    final int _cursorIndexOfContentDir = CursorUtil.getColumnIndex(cursor, "contentDir");
    final int _cursorIndexOfContentType = CursorUtil.getColumnIndex(cursor, "contentType");
    final int _cursorIndexOfFileName = CursorUtil.getColumnIndex(cursor, "fileName");
    final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndex(cursor, "isBookmarked");
    final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndex(cursor, "isDownloaded");
    final int _cursorIndexOfPageType = CursorUtil.getColumnIndex(cursor, "pageType");
    final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(cursor, "url");
    final int _cursorIndexOfKey = CursorUtil.getColumnIndex(cursor, "key");
    final int _cursorIndexOfIsFromZip = CursorUtil.getColumnIndex(cursor, "isFromZip");
    final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndex(cursor, "isEncrypted");
    final int _cursorIndexOfLastModified = CursorUtil.getColumnIndex(cursor, "lastModified");
    // Created before any column is checked, so a row that has none of the known columns still
    // gives a page that is not null, holding only default values.
    TemplatePage _entity = new TemplatePage();
    // Every block below follows the same pattern. If the column is absent, the field is skipped.
    // Otherwise its value is read, turned from NULL to null or from an integer to a boolean where
    // needed, and set on the page.
    if (_cursorIndexOfLevel != -1) {
      final String _entityLevel;
      if (cursor.isNull(_cursorIndexOfLevel)) {
        _entityLevel = null;
      } else {
        _entityLevel = cursor.getString(_cursorIndexOfLevel);
      }
      _entity.setLevel(_entityLevel);
    }
    if (_cursorIndexOfSection != -1) {
      final String _entitySection;
      if (cursor.isNull(_cursorIndexOfSection)) {
        _entitySection = null;
      } else {
        _entitySection = cursor.getString(_cursorIndexOfSection);
      }
      _entity.setSection(_entitySection);
    }
    if (_cursorIndexOfArticles != -1) {
      final String _tmp;
      if (cursor.isNull(_cursorIndexOfArticles)) {
        _tmp = null;
      } else {
        _tmp = cursor.getString(_cursorIndexOfArticles);
      }
      // The converter runs whenever the articles column exists, even if it holds NULL. In that
      // case the converter receives null.
      _entity.setArticles(Converters.fromStringToTemplateArticleStubsList(_tmp));
    }
    if (_cursorIndexOfIsFullPage != -1) {
      final boolean _entityIsFullPage;
      final int _tmp_1;
      _tmp_1 = cursor.getInt(_cursorIndexOfIsFullPage);
      // For example, a selected isFullPage value of 1 sets true. If the column was not selected,
      // the page keeps its default instead of being forced to false.
      _entityIsFullPage = _tmp_1 != 0;
      _entity.setFullPage(_entityIsFullPage);
    }
    if (_cursorIndexOfPlatformId != -1) {
      final int _entityPlatformId;
      // An int column read with getInt. The block is skipped entirely when the query did not
      // select platformId.
      _entityPlatformId = cursor.getInt(_cursorIndexOfPlatformId);
      _entity.setPlatformId(_entityPlatformId);
    }
    if (_cursorIndexOfOriginalTemplateName != -1) {
      final String _entityOriginalTemplateName;
      if (cursor.isNull(_cursorIndexOfOriginalTemplateName)) {
        _entityOriginalTemplateName = null;
      } else {
        _entityOriginalTemplateName = cursor.getString(_cursorIndexOfOriginalTemplateName);
      }
      _entity.setOriginalTemplateName(_entityOriginalTemplateName);
    }
    if (_cursorIndexOfTemplateName != -1) {
      final String _entityTemplateName;
      if (cursor.isNull(_cursorIndexOfTemplateName)) {
        _entityTemplateName = null;
      } else {
        _entityTemplateName = cursor.getString(_cursorIndexOfTemplateName);
      }
      _entity.setTemplateName(_entityTemplateName);
    }
    if (_cursorIndexOfSectionColour != -1) {
      final String _entitySectionColour;
      if (cursor.isNull(_cursorIndexOfSectionColour)) {
        _entitySectionColour = null;
      } else {
        _entitySectionColour = cursor.getString(_cursorIndexOfSectionColour);
      }
      _entity.setSectionColour(_entitySectionColour);
    }
    if (_cursorIndexOfOrderBy != -1) {
      final int _entityOrderBy;
      _entityOrderBy = cursor.getInt(_cursorIndexOfOrderBy);
      _entity.setOrderBy(_entityOrderBy);
    }
    if (_cursorIndexOfIsSectionPage != -1) {
      final String _tmp_2;
      if (cursor.isNull(_cursorIndexOfIsSectionPage)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = cursor.getString(_cursorIndexOfIsSectionPage);
      }
      // The section enum is set only when the query selected isSectionPage. In that case the
      // converter gets the stored text, or null for NULL.
      _entity.setIsSectionPage(Converters.fromStringToSectionEnum(_tmp_2));
    }
    if (_cursorIndexOfCustomUniqueId != -1) {
      final String _entityCustomUniqueId;
      if (cursor.isNull(_cursorIndexOfCustomUniqueId)) {
        _entityCustomUniqueId = null;
      } else {
        _entityCustomUniqueId = cursor.getString(_cursorIndexOfCustomUniqueId);
      }
      _entity.setCustomUniqueId(_entityCustomUniqueId);
    }
    if (_cursorIndexOfAuthor != -1) {
      final String _entityAuthor;
      if (cursor.isNull(_cursorIndexOfAuthor)) {
        _entityAuthor = null;
      } else {
        _entityAuthor = cursor.getString(_cursorIndexOfAuthor);
      }
      _entity.setAuthor(_entityAuthor);
    }
    if (_cursorIndexOfPanelId != -1) {
      final int _entityPanelId;
      _entityPanelId = cursor.getInt(_cursorIndexOfPanelId);
      _entity.setPanelId(_entityPanelId);
    }
    if (_cursorIndexOfStoryId != -1) {
      final int _entityStoryId;
      _entityStoryId = cursor.getInt(_cursorIndexOfStoryId);
      _entity.setStoryId(_entityStoryId);
    }
    if (_cursorIndexOfHasComicContent != -1) {
      final boolean _entityHasComicContent;
      final int _tmp_3;
      _tmp_3 = cursor.getInt(_cursorIndexOfHasComicContent);
      _entityHasComicContent = _tmp_3 != 0;
      _entity.setHasComicContent(_entityHasComicContent);
    }
    if (_cursorIndexOfStoryProgressIndex != -1) {
      final int _entityStoryProgressIndex;
      _entityStoryProgressIndex = cursor.getInt(_cursorIndexOfStoryProgressIndex);
      _entity.setStoryProgressIndex(_entityStoryProgressIndex);
    }
    if (_cursorIndexOfStoryEndIndex != -1) {
      final int _entityStoryEndIndex;
      _entityStoryEndIndex = cursor.getInt(_cursorIndexOfStoryEndIndex);
      _entity.setStoryEndIndex(_entityStoryEndIndex);
    }
    if (_cursorIndexOfTotalStartIndex != -1) {
      final int _entityTotalStartIndex;
      _entityTotalStartIndex = cursor.getInt(_cursorIndexOfTotalStartIndex);
      _entity.setTotalStartIndex(_entityTotalStartIndex);
    }
    if (_cursorIndexOfTotalEndIndex != -1) {
      final int _entityTotalEndIndex;
      _entityTotalEndIndex = cursor.getInt(_cursorIndexOfTotalEndIndex);
      _entity.setTotalEndIndex(_entityTotalEndIndex);
    }
    if (_cursorIndexOfArticleId != -1) {
      final String _entityArticleId;
      if (cursor.isNull(_cursorIndexOfArticleId)) {
        _entityArticleId = null;
      } else {
        _entityArticleId = cursor.getString(_cursorIndexOfArticleId);
      }
      _entity.setArticleId(_entityArticleId);
    }
    if (_cursorIndexOfLoadedSafely != -1) {
      final boolean _entityLoadedSafely;
      final int _tmp_4;
      _tmp_4 = cursor.getInt(_cursorIndexOfLoadedSafely);
      _entityLoadedSafely = _tmp_4 != 0;
      _entity.setLoadedSafely(_entityLoadedSafely);
    }
    if (_cursorIndexOfMediaObjects != -1) {
      final String _tmp_5;
      if (cursor.isNull(_cursorIndexOfMediaObjects)) {
        _tmp_5 = null;
      } else {
        _tmp_5 = cursor.getString(_cursorIndexOfMediaObjects);
      }
      // Media objects go back through Converters only when that column was selected. A page from a
      // narrower query keeps its default list.
      _entity.setMediaObjects(Converters.fromStringToMediaObjectList(_tmp_5));
    }
    if (_cursorIndexOfMediaObjectsFileName != -1) {
      final String _entityMediaObjectsFileName;
      if (cursor.isNull(_cursorIndexOfMediaObjectsFileName)) {
        _entityMediaObjectsFileName = null;
      } else {
        _entityMediaObjectsFileName = cursor.getString(_cursorIndexOfMediaObjectsFileName);
      }
      _entity.setMediaObjectsFileName(_entityMediaObjectsFileName);
    }
    if (_cursorIndexOfMediaObjectsUrl != -1) {
      final String _entityMediaObjectsUrl;
      if (cursor.isNull(_cursorIndexOfMediaObjectsUrl)) {
        _entityMediaObjectsUrl = null;
      } else {
        _entityMediaObjectsUrl = cursor.getString(_cursorIndexOfMediaObjectsUrl);
      }
      _entity.setMediaObjectsUrl(_entityMediaObjectsUrl);
    }
    if (_cursorIndexOfPageFileName != -1) {
      final String _entityPageFileName;
      if (cursor.isNull(_cursorIndexOfPageFileName)) {
        _entityPageFileName = null;
      } else {
        _entityPageFileName = cursor.getString(_cursorIndexOfPageFileName);
      }
      _entity.setPageFileName(_entityPageFileName);
    }
    if (_cursorIndexOfPreview != -1) {
      final boolean _entityPreview;
      final int _tmp_6;
      _tmp_6 = cursor.getInt(_cursorIndexOfPreview);
      _entityPreview = _tmp_6 != 0;
      _entity.setPreview(_entityPreview);
    }
    if (_cursorIndexOfSuggestDoublePageMode != -1) {
      final boolean _entitySuggestDoublePageMode;
      final int _tmp_7;
      _tmp_7 = cursor.getInt(_cursorIndexOfSuggestDoublePageMode);
      _entitySuggestDoublePageMode = _tmp_7 != 0;
      _entity.setSuggestDoublePageMode(_entitySuggestDoublePageMode);
    }
    if (_cursorIndexOfThumbnailFileName != -1) {
      final String _entityThumbnailFileName;
      if (cursor.isNull(_cursorIndexOfThumbnailFileName)) {
        _entityThumbnailFileName = null;
      } else {
        _entityThumbnailFileName = cursor.getString(_cursorIndexOfThumbnailFileName);
      }
      _entity.setThumbnailFileName(_entityThumbnailFileName);
    }
    if (_cursorIndexOfThumbnailUrl != -1) {
      final String _entityThumbnailUrl;
      if (cursor.isNull(_cursorIndexOfThumbnailUrl)) {
        _entityThumbnailUrl = null;
      } else {
        _entityThumbnailUrl = cursor.getString(_cursorIndexOfThumbnailUrl);
      }
      _entity.setThumbnailUrl(_entityThumbnailUrl);
    }
    if (_cursorIndexOfThumbsPageId != -1) {
      final String _entityThumbsPageId;
      if (cursor.isNull(_cursorIndexOfThumbsPageId)) {
        _entityThumbsPageId = null;
      } else {
        _entityThumbsPageId = cursor.getString(_cursorIndexOfThumbsPageId);
      }
      _entity.setThumbsPageId(_entityThumbsPageId);
    }
    if (_cursorIndexOfViewId != -1) {
      final String _entityViewId;
      if (cursor.isNull(_cursorIndexOfViewId)) {
        _entityViewId = null;
      } else {
        _entityViewId = cursor.getString(_cursorIndexOfViewId);
      }
      _entity.setViewId(_entityViewId);
    }
    if (_cursorIndexOfEditionGuid != -1) {
      final String _entityEditionGuid;
      if (cursor.isNull(_cursorIndexOfEditionGuid)) {
        _entityEditionGuid = null;
      } else {
        _entityEditionGuid = cursor.getString(_cursorIndexOfEditionGuid);
      }
      _entity.setEditionGuid(_entityEditionGuid);
    }
    if (_cursorIndexOfName != -1) {
      final String _entityName;
      if (cursor.isNull(_cursorIndexOfName)) {
        _entityName = null;
      } else {
        _entityName = cursor.getString(_cursorIndexOfName);
      }
      _entity.setName(_entityName);
    }
    if (_cursorIndexOfPageCount != -1) {
      final int _entityPageCount;
      _entityPageCount = cursor.getInt(_cursorIndexOfPageCount);
      _entity.setPageCount(_entityPageCount);
    }
    if (_cursorIndexOfPageNum != -1) {
      final int _entityPageNum;
      _entityPageNum = cursor.getInt(_cursorIndexOfPageNum);
      _entity.setPageNum(_entityPageNum);
    }
    if (_cursorIndexOfParentPage != -1) {
      final int _entityParentPage;
      _entityParentPage = cursor.getInt(_cursorIndexOfParentPage);
      _entity.setParentPage(_entityParentPage);
    }
    // If the query selected uniqueId, its value becomes the page's pubGuid.
    if (_cursorIndexOfPubGuid != -1) {
      final String _entityPubGuid;
      if (cursor.isNull(_cursorIndexOfPubGuid)) {
        _entityPubGuid = null;
      } else {
        _entityPubGuid = cursor.getString(_cursorIndexOfPubGuid);
      }
      _entity.setPubGuid(_entityPubGuid);
    }
    if (_cursorIndexOfIosPid != -1) {
      final String _entityIosPid;
      if (cursor.isNull(_cursorIndexOfIosPid)) {
        _entityIosPid = null;
      } else {
        _entityIosPid = cursor.getString(_cursorIndexOfIosPid);
      }
      _entity.setIosPid(_entityIosPid);
    }
    // id is filled only when selected. A page built without it has the constructor's id, and
    // passing that page to update or delete then targets whatever row that id matches.
    if (_cursorIndexOfId != -1) {
      final String _entityId;
      if (cursor.isNull(_cursorIndexOfId)) {
        _entityId = null;
      } else {
        _entityId = cursor.getString(_cursorIndexOfId);
      }
      _entity.setId(_entityId);
    }
    if (_cursorIndexOfDisplayName != -1) {
      final String _entityDisplayName;
      if (cursor.isNull(_cursorIndexOfDisplayName)) {
        _entityDisplayName = null;
      } else {
        _entityDisplayName = cursor.getString(_cursorIndexOfDisplayName);
      }
      _entity.setDisplayName(_entityDisplayName);
    }
    if (_cursorIndexOfContentDir != -1) {
      final String _entityContentDir;
      if (cursor.isNull(_cursorIndexOfContentDir)) {
        _entityContentDir = null;
      } else {
        _entityContentDir = cursor.getString(_cursorIndexOfContentDir);
      }
      _entity.setContentDir(_entityContentDir);
    }
    if (_cursorIndexOfContentType != -1) {
      final String _entityContentType;
      if (cursor.isNull(_cursorIndexOfContentType)) {
        _entityContentType = null;
      } else {
        _entityContentType = cursor.getString(_cursorIndexOfContentType);
      }
      _entity.setContentType(_entityContentType);
    }
    if (_cursorIndexOfFileName != -1) {
      final String _entityFileName;
      if (cursor.isNull(_cursorIndexOfFileName)) {
        _entityFileName = null;
      } else {
        _entityFileName = cursor.getString(_cursorIndexOfFileName);
      }
      _entity.setFileName(_entityFileName);
    }
    if (_cursorIndexOfIsBookmarked != -1) {
      final boolean _entityIsBookmarked;
      final int _tmp_8;
      _tmp_8 = cursor.getInt(_cursorIndexOfIsBookmarked);
      // A selected nonzero isBookmarked value gives true. For example, 1 gives true and 0 gives
      // false.
      _entityIsBookmarked = _tmp_8 != 0;
      _entity.setIsBookmarked(_entityIsBookmarked);
    }
    if (_cursorIndexOfIsDownloaded != -1) {
      final boolean _entityIsDownloaded;
      final int _tmp_9;
      _tmp_9 = cursor.getInt(_cursorIndexOfIsDownloaded);
      _entityIsDownloaded = _tmp_9 != 0;
      _entity.setIsDownloaded(_entityIsDownloaded);
    }
    if (_cursorIndexOfPageType != -1) {
      final String _entityPageType;
      if (cursor.isNull(_cursorIndexOfPageType)) {
        _entityPageType = null;
      } else {
        _entityPageType = cursor.getString(_cursorIndexOfPageType);
      }
      _entity.setPageType(_entityPageType);
    }
    if (_cursorIndexOfUrl != -1) {
      final String _entityUrl;
      if (cursor.isNull(_cursorIndexOfUrl)) {
        _entityUrl = null;
      } else {
        _entityUrl = cursor.getString(_cursorIndexOfUrl);
      }
      _entity.setUrl(_entityUrl);
    }
    if (_cursorIndexOfKey != -1) {
      final String _entityKey;
      if (cursor.isNull(_cursorIndexOfKey)) {
        _entityKey = null;
      } else {
        _entityKey = cursor.getString(_cursorIndexOfKey);
      }
      _entity.setKey(_entityKey);
    }
    if (_cursorIndexOfIsFromZip != -1) {
      final boolean _entityIsFromZip;
      final int _tmp_10;
      _tmp_10 = cursor.getInt(_cursorIndexOfIsFromZip);
      _entityIsFromZip = _tmp_10 != 0;
      _entity.setIsFromZip(_entityIsFromZip);
    }
    if (_cursorIndexOfIsEncrypted != -1) {
      final boolean _entityIsEncrypted;
      final int _tmp_11;
      _tmp_11 = cursor.getInt(_cursorIndexOfIsEncrypted);
      _entityIsEncrypted = _tmp_11 != 0;
      _entity.setIsEncrypted(_entityIsEncrypted);
    }
    if (_cursorIndexOfLastModified != -1) {
      final long _entityLastModified;
      // lastModified is read at full long width when the column is present.
      _entityLastModified = cursor.getLong(_cursorIndexOfLastModified);
      _entity.setLastModified(_entityLastModified);
    }
    // The page holds every selected column's value and defaults for the rest. Callers such as get
    // and getList add it to their results as it is.
    return _entity;
  }
}
