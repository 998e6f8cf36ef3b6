/*
 * Builds the SQLite schema for the nine content tables from fixed CREATE statements, opens it
 * through Room's RoomOpenHelper, and returns one DAO object per table. The same CREATE strings
 * serve twice: createAllTables runs them on a new database, and expectedTable parses them with
 * regular expressions into the TableInfo that onValidateSchema compares each existing table
 * against. TABLES, CREATE_TABLES and the invalidation tracker share one table order. The open
 * callback turns on foreign keys so the cascading deletes from TemplateEdition take effect.
 * clearAllTables empties every table in one transaction, then checkpoints and, when possible,
 * vacuums the file.
 */
package com.sollario.reader_sdk.component.object.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.sollario.reader_sdk.component.object.db.dao.PageZeroDao;
import com.sollario.reader_sdk.component.object.db.dao.PopupPageDao;
import com.sollario.reader_sdk.component.object.db.dao.PopupPageDao_Impl;
import com.sollario.reader_sdk.component.object.db.dao.ReaderEditionDao;
import com.sollario.reader_sdk.component.object.db.dao.ReaderEditionDao_Impl;
import com.sollario.reader_sdk.component.object.db.dao.ReaderPageDao;
import com.sollario.reader_sdk.component.object.db.dao.ReaderPageDao_Impl;
import com.sollario.reader_sdk.component.object.db.dao.TemplateArticleDao;
import com.sollario.reader_sdk.component.object.db.dao.TemplateEditionDao;
import com.sollario.reader_sdk.component.object.db.dao.TemplatePageDao;
import com.sollario.reader_sdk.component.object.db.dao.TemplatePageDao_Impl;
import com.sollario.reader_sdk.component.object.db.dao.TemplatePulloutDao;
import com.sollario.reader_sdk.component.object.db.dao.TemplateSectionDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Room implementation of ContentDatabase, written by hand in the form Room generates (there
 * is no annotation processor in this build). It creates the version-7 schema that the migrations
 * build, and after a migration checks each table against it: column names, types, NOT NULL,
 * primary key, foreign keys and indices.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ContentDatabase_Impl extends ContentDatabase {
  // Written into room_master_table on creation and passed to RoomOpenHelper as both the identity
  // and the legacy hash. Room compares the stored value on each open, so changing this string
  // makes existing databases fail that check.
  private static final String IDENTITY_HASH = "contentDatabase-v7";

  // Entry i names the table whose statement is CREATE_TABLES[i]; onValidateSchema pairs the two
  // arrays by index, so they must keep the same order and length.
  private static final String[] TABLES = {"ReaderEdition", "ReaderPage", "PopupPage", "PageZero",
      "TemplateEdition", "TemplatePage", "TemplateSection", "TemplateArticle", "TemplatePullout"};

  /**
   * The version-7 tables, in the order of TABLES, as the migrations leave them.
   */
  private static final String[] CREATE_TABLES = {
      "CREATE TABLE IF NOT EXISTS `ReaderEdition` (`id` TEXT NOT NULL, `lastModifiedString` TEXT, `popupListFileName` TEXT, `popupListUrl` TEXT, `publicationName` TEXT, `sections` TEXT, `date` TEXT, `lastModified` INTEGER NOT NULL, `name` TEXT, `pageCount` INTEGER NOT NULL, `publicationId` TEXT, `zipUrl` TEXT, `displayName` TEXT, `contentDir` TEXT, `contentType` TEXT, `pageType` TEXT, `fileName` TEXT, `isBookmarked` INTEGER NOT NULL, `isDownloaded` INTEGER NOT NULL, `url` TEXT, `key` TEXT, `isFromZip` INTEGER NOT NULL, `isEncrypted` INTEGER NOT NULL, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `ReaderPage` (`id` TEXT NOT NULL, `loadedSafely` INTEGER NOT NULL, `mediaObjects` TEXT, `mediaObjectsFileName` TEXT, `mediaObjectsUrl` TEXT, `pageFileName` TEXT, `preview` INTEGER NOT NULL, `suggestDoublePageMode` INTEGER NOT NULL, `thumbnailFileName` TEXT, `thumbnailUrl` TEXT, `thumbsPageId` TEXT, `viewId` TEXT, `editionGuid` TEXT, `name` TEXT, `pageCount` INTEGER NOT NULL, `pageNum` INTEGER NOT NULL, `parentPage` INTEGER NOT NULL, `uniqueId` TEXT, `iosPid` TEXT, `contentType` TEXT, `pageType` TEXT, `displayName` TEXT, `contentDir` TEXT, `fileName` TEXT, `isBookmarked` INTEGER NOT NULL, `isDownloaded` INTEGER NOT NULL, `url` TEXT, `key` TEXT, `isFromZip` INTEGER NOT NULL, `isEncrypted` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `PopupPage` (`id` TEXT NOT NULL, `customUniqueId` TEXT, `author` TEXT, `loadedSafely` INTEGER NOT NULL, `mediaObjects` TEXT, `mediaObjectsFileName` TEXT, `mediaObjectsUrl` TEXT, `pageFileName` TEXT, `preview` INTEGER NOT NULL, `suggestDoublePageMode` INTEGER NOT NULL, `thumbnailFileName` TEXT, `thumbnailUrl` TEXT, `thumbsPageId` TEXT, `viewId` TEXT, `editionGuid` TEXT, `name` TEXT, `pageCount` INTEGER NOT NULL, `pageNum` INTEGER NOT NULL, `parentPage` INTEGER NOT NULL, `uniqueId` TEXT, `iosPid` TEXT, `displayName` TEXT, `contentDir` TEXT, `contentType` TEXT, `fileName` TEXT, `isBookmarked` INTEGER NOT NULL, `isDownloaded` INTEGER NOT NULL, `pageType` TEXT, `url` TEXT, `key` TEXT, `isFromZip` INTEGER NOT NULL, `isEncrypted` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL DEFAULT 0, `panelId` INTEGER NOT NULL DEFAULT -1, `storyId` INTEGER NOT NULL DEFAULT -1, `hasComicContent` INTEGER NOT NULL DEFAULT 0, `storyProgressIndex` INTEGER NOT NULL DEFAULT -1, `storyEndIndex` INTEGER NOT NULL DEFAULT -1, `totalStartIndex` INTEGER NOT NULL DEFAULT -1, `totalEndIndex` INTEGER NOT NULL DEFAULT -1, `articleId` TEXT, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `PageZero` (`offlineImage` TEXT, `editionGuid` TEXT, `name` TEXT, `pageCount` INTEGER NOT NULL, `pageNum` INTEGER NOT NULL, `parentPage` INTEGER NOT NULL, `uniqueId` TEXT, `iosPid` TEXT, `id` TEXT NOT NULL, `displayName` TEXT, `contentDir` TEXT, `contentType` TEXT, `fileName` TEXT, `isBookmarked` INTEGER NOT NULL, `isDownloaded` INTEGER NOT NULL, `pageType` TEXT, `url` TEXT, `key` TEXT, `isFromZip` INTEGER NOT NULL, `isEncrypted` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `sections` TEXT, `webviewUrl` TEXT, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `TemplateEdition` (`id` TEXT NOT NULL, `lastModifiedString` TEXT, `popupListFileName` TEXT, `popupListUrl` TEXT, `publicationName` TEXT, `sections` TEXT, `articlemode` TEXT, `applicationguid` TEXT, `datemode` TEXT, `editionRules` TEXT, `mPageBrowserSections` TEXT, `cache` TEXT, `image` TEXT, `key` TEXT, `flow` TEXT, `date` TEXT, `finishedprocessing` INTEGER NOT NULL, `islive` INTEGER NOT NULL, `lastprocessed` INTEGER NOT NULL, `epochPubDate` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `name` TEXT, `silentpushsent` INTEGER NOT NULL, `pageCount` INTEGER NOT NULL, `publicationId` TEXT, `zipUrl` TEXT, `displayName` TEXT, `contentDir` TEXT, `contentType` TEXT, `pageType` TEXT, `fileName` TEXT, `isBookmarked` INTEGER NOT NULL, `isDownloaded` INTEGER NOT NULL, `url` TEXT, `isFromZip` INTEGER NOT NULL, `isEncrypted` INTEGER NOT NULL, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `TemplatePage` (`level` TEXT, `section` TEXT, `articles` TEXT, `isFullPage` INTEGER NOT NULL, `platformId` INTEGER NOT NULL, `originalTemplateName` TEXT, `templateName` TEXT, `sectionColour` TEXT, `orderBy` INTEGER NOT NULL, `isSectionPage` TEXT, `customUniqueId` TEXT, `author` TEXT, `panelId` INTEGER NOT NULL DEFAULT -1, `storyId` INTEGER NOT NULL DEFAULT -1, `hasComicContent` INTEGER NOT NULL DEFAULT 0, `storyProgressIndex` INTEGER NOT NULL DEFAULT -1, `storyEndIndex` INTEGER NOT NULL DEFAULT -1, `totalStartIndex` INTEGER NOT NULL DEFAULT -1, `totalEndIndex` INTEGER NOT NULL DEFAULT -1, `articleId` TEXT, `loadedSafely` INTEGER NOT NULL, `mediaObjects` TEXT, `mediaObjectsFileName` TEXT, `mediaObjectsUrl` TEXT, `pageFileName` TEXT, `preview` INTEGER NOT NULL, `suggestDoublePageMode` INTEGER NOT NULL, `thumbnailFileName` TEXT, `thumbnailUrl` TEXT, `thumbsPageId` TEXT, `viewId` TEXT, `editionGuid` TEXT, `name` TEXT, `pageCount` INTEGER NOT NULL, `pageNum` INTEGER NOT NULL, `parentPage` INTEGER NOT NULL, `uniqueId` TEXT, `iosPid` TEXT, `id` TEXT NOT NULL, `displayName` TEXT, `contentDir` TEXT, `contentType` TEXT, `fileName` TEXT, `isBookmarked` INTEGER NOT NULL, `isDownloaded` INTEGER NOT NULL, `pageType` TEXT, `url` TEXT, `key` TEXT, `isFromZip` INTEGER NOT NULL, `isEncrypted` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `TemplateSection` (`name` TEXT NOT NULL, `adverts` TEXT, `colour` TEXT, `editionGuid` TEXT, `sectionGuid` TEXT, `logoUrl` TEXT, PRIMARY KEY(`name`), FOREIGN KEY(`editionGuid`) REFERENCES `TemplateEdition`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
      "CREATE TABLE IF NOT EXISTS `TemplateArticle` (`articleGuid` TEXT NOT NULL, `images` TEXT, `shareLink` TEXT, `description` TEXT, `videos` TEXT, `editionGuid` TEXT, `sectionName` TEXT, `descriptionNoScript` TEXT, `orderInSection` INTEGER NOT NULL, `dateCreated` TEXT, `articleTemplate` TEXT, `subHeadline` TEXT, `textDescription` TEXT, `shortHeadline` TEXT, `byline` TEXT, `headline` TEXT, `uniqueId` TEXT, `sectionColour` TEXT, PRIMARY KEY(`articleGuid`), FOREIGN KEY(`editionGuid`) REFERENCES `TemplateEdition`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
      "CREATE TABLE IF NOT EXISTS `TemplatePullout` (`name` TEXT, `thumbnail` TEXT, `sectionid` TEXT NOT NULL, `editionGuid` TEXT, `filtered` INTEGER NOT NULL, PRIMARY KEY(`sectionid`), FOREIGN KEY(`editionGuid`) REFERENCES `TemplateEdition`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )"};

  // Each statement indexes one column of one table. expectedTable assigns them to a table by the
  // name after ON, so a table with no entry here is expected to have no indices.
  private static final String[] CREATE_INDICES = {
      "CREATE INDEX IF NOT EXISTS `index_TemplateSection_editionGuid` ON `TemplateSection` (`editionGuid`)",
      "CREATE INDEX IF NOT EXISTS `index_TemplateArticle_editionGuid` ON `TemplateArticle` (`editionGuid`)",
      "CREATE INDEX IF NOT EXISTS `index_TemplatePullout_editionGuid` ON `TemplatePullout` (`editionGuid`)"};

  // Matches a column definition such as `pageNum` INTEGER NOT NULL and captures its name, its type
  // and whether NOT NULL follows; a DEFAULT clause after it is not captured. Only TEXT and INTEGER
  // columns are recognised.
  private static final Pattern COLUMN = Pattern.compile("`(\\w+)` (TEXT|INTEGER)( NOT NULL)?");
  // Captures a single column name, so only a one-column key is read.
  private static final Pattern PRIMARY_KEY = Pattern.compile("PRIMARY KEY\\(`(\\w+)`\\)");
  // The on-update action may span words, as in NO ACTION; the on-delete action is taken as one
  // word, as in CASCADE.
  private static final Pattern FOREIGN_KEY = Pattern.compile("FOREIGN KEY\\(`(\\w+)`\\) REFERENCES `(\\w+)`\\(`(\\w+)`\\) ON UPDATE ([A-Z ]+) ON DELETE (\\w+)");
  // From `index_TemplateSection_editionGuid` ON `TemplateSection` (`editionGuid`) it captures the
  // index name, the table and the column.
  private static final Pattern INDEX = Pattern.compile("`(\\w+)` ON `(\\w+)` \\(`(\\w+)`\\)");

  // Each DAO is built once with this database and returned by its getter, so all callers share one
  // instance per table.
  private final ReaderPageDao _readerPageDao = new ReaderPageDao_Impl(this);

  private final ReaderEditionDao _readerEditionDao = new ReaderEditionDao_Impl(this);

  private final PopupPageDao _popupPageDao = new PopupPageDao_Impl(this);

  private final TemplatePageDao _templatePageDao = new TemplatePageDao_Impl(this);

  // This and the next four are anonymous subclasses with empty bodies, so they add nothing to what
  // their types declare, and getRequiredTypeConverters lists no converters for them.
  private final PageZeroDao _pageZeroDao = new PageZeroDao() {};

  private final TemplateEditionDao _templateEditionDao = new TemplateEditionDao() {};

  private final TemplateSectionDao _templateSectionDao = new TemplateSectionDao() {};

  private final TemplateArticleDao _templateArticleDao = new TemplateArticleDao() {};

  private final TemplatePulloutDao _templatePulloutDao = new TemplatePulloutDao() {};

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 7: Room brings older files up to it with migrations, and calls
    // createAllTables for a new or destructively rebuilt file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Tables come first, then their indices, then the master table holding the identity hash
        // that later opens read back.
        for (String _sql : CREATE_TABLES) {
          _db.execSQL(_sql);
        }
        for (String _sql : CREATE_INDICES) {
          _db.execSQL(_sql);
        }
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets the drop run on a database that lacks some of the tables; registered
        // callbacks are then told of the destructive migration.
        for (String _table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
        }
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Kept before anything else so the database object's own methods can reach this
        // connection.
        mDatabase = _db;
        // SQLite leaves foreign keys off on each new connection. Without this, the ON DELETE
        // CASCADE links from TemplateSection, TemplateArticle and TemplatePullout to
        // TemplateEdition would not remove child rows.
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS sync triggers before the migrations change the tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Checks tables in TABLES order and stops at the first mismatch. The message names that
        // table and prints the expected and found descriptions, which shows which part of a
        // migration went wrong.
        for (int _i = 0; _i < TABLES.length; _i++) {
          final TableInfo _expected = expectedTable(TABLES[_i], CREATE_TABLES[_i]);
          final TableInfo _existing = TableInfo.read(_db, TABLES[_i]);
          if (!_expected.equals(_existing)) {
            return new RoomOpenHelper.ValidationResult(false, TABLES[_i] + "(com.sollario.reader_sdk.component.object.db.ContentDatabase).\n"
                    + " Expected:\n" + _expected + "\n"
                    + " Found:\n" + _existing);
          }
        }
        // Reached only when every table matched the description built from its CREATE statement.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The file name and the opener factory come from Room's configuration; the callback above
    // handles creation, opening, migration and validation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  /**
   * The table as its CREATE statement (and the CREATE INDEX statements) declare it. Default values
   * are left out, so they are not compared.
   */
  private static TableInfo expectedTable(String table, String createSql) {
    // Only the first PRIMARY KEY clause is read. Its column gets key position 1 and every other
    // column 0, so a composite key cannot be described this way.
    final Matcher _pk = PRIMARY_KEY.matcher(createSql);
    final String _primaryKey = _pk.find() ? _pk.group(1) : null;
    final Map<String, TableInfo.Column> _columns = new LinkedHashMap<>();
    final Matcher _column = COLUMN.matcher(createSql);
    // Trace for ReaderPage: `id` TEXT NOT NULL gives id, TEXT, not-null true and position 1.
    // `mediaObjects` TEXT gives not-null false and position 0. `lastModified` INTEGER NOT NULL
    // DEFAULT 0 gives INTEGER and not-null true, with the default dropped. The backticked table
    // name is followed by "(", so it never matches as a column. The LinkedHashMap keeps the
    // declaration order.
    while (_column.find()) {
      final String _name = _column.group(1);
      _columns.put(_name, new TableInfo.Column(_name, _column.group(2), _column.group(3) != null,
          _name.equals(_primaryKey) ? 1 : 0, null, TableInfo.CREATED_FROM_ENTITY));
    }
    // For TemplateSection this yields one key: editionGuid referencing TemplateEdition.id, on
    // update NO ACTION, on delete CASCADE. A table without a FOREIGN KEY clause gets an empty set.
    final Set<TableInfo.ForeignKey> _foreignKeys = new HashSet<>();
    final Matcher _foreignKey = FOREIGN_KEY.matcher(createSql);
    while (_foreignKey.find()) {
      _foreignKeys.add(new TableInfo.ForeignKey(_foreignKey.group(2), _foreignKey.group(5), _foreignKey.group(4),
          Collections.singletonList(_foreignKey.group(1)), Collections.singletonList(_foreignKey.group(3))));
    }
    final Set<TableInfo.Index> _indices = new HashSet<>();
    // Indices are not part of the CREATE TABLE text, so they are picked from CREATE_INDICES by
    // table name and marked non-unique.
    for (String _sql : CREATE_INDICES) {
      final Matcher _index = INDEX.matcher(_sql);
      if (_index.find() && _index.group(2).equals(table)) {
        _indices.add(new TableInfo.Index(_index.group(1), false, Collections.singletonList(_index.group(3))));
      }
    }
    return new TableInfo(table, _columns, _foreignKeys, _indices);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views; every table in TABLES is tracked so observers hear
    // of changes to it.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    // Room's check throws on the main thread unless main-thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Defers foreign-key checks to commit, so the deletes need not follow parent and child
      // order; by commit every table is empty.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      for (String _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      // The transaction ends first, so the checkpoint and VACUUM below see the committed deletes.
      super.endTransaction();
      // When the database uses a write-ahead log, a FULL checkpoint copies it back into the main
      // file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller holds an
      // outer one, and the file is then not shrunk.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Only the four DAOs backed by _Impl classes report converter classes, each taken from that
    // class's getRequiredConverters.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ReaderPageDao.class, ReaderPageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReaderEditionDao.class, ReaderEditionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PopupPageDao.class, PopupPageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TemplatePageDao.class, TemplatePageDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public ReaderPageDao getReaderPageDao() {
    return _readerPageDao;
  }

  @Override
  public ReaderEditionDao getReaderEditionDao() {
    return _readerEditionDao;
  }

  @Override
  public PopupPageDao getPopupDao() {
    return _popupPageDao;
  }

  @Override
  public PageZeroDao getPageZeroDao() {
    return _pageZeroDao;
  }

  @Override
  public TemplateEditionDao getTemplateEditionDao() {
    return _templateEditionDao;
  }

  @Override
  public TemplatePageDao getTemplatePageDao() {
    return _templatePageDao;
  }

  @Override
  public TemplateSectionDao getTemplateSectionDao() {
    return _templateSectionDao;
  }

  @Override
  public TemplateArticleDao getTemplateArticleDao() {
    return _templateArticleDao;
  }

  @Override
  public TemplatePulloutDao getTemplatePulloutDao() {
    return _templatePulloutDao;
  }
}
