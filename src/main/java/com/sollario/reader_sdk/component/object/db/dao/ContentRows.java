/*
 * Shared binding and reading of the thirteen BaseContent columns, and of single values, for the
 * hand-written Room DAOs. Binding is by position: bindContent writes the columns in
 * CONTENT_COLUMNS order from a given index and returns the next free index, so a DAO binds its own
 * columns first and lets bindContent finish the statement. Reading is by column name through text,
 * number and flag, so the order of columns in a cursor does not matter.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sollario.reader_sdk.component.object.content.BaseContent;

/**
 * Binding and reading of the column values the hand-written DAOs share. Strings bind NULL for
 * null, booleans 1 and 0. A column missing from a cursor reads as null, 0 or false.
 */
final class ContentRows {
  /**
   * The BaseContent columns, in the order bindContent binds them.
   */
  static final String CONTENT_COLUMNS = "`id`,`displayName`,`contentDir`,`contentType`,`fileName`,`isBookmarked`,`isDownloaded`,`pageType`,`url`,`key`,`isFromZip`,`isEncrypted`,`lastModified`";

  /**
   * Only static helpers, so no instances are made.
   */
  private ContentRows() {
  }

  static void bind(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  static void bind(SupportSQLiteStatement stmt, int index, boolean value) {
    stmt.bindLong(index, value ? 1 : 0);
  }

  /**
   * Binds the BaseContent columns from index on; returns the next index.
   */
  static int bindContent(SupportSQLiteStatement stmt, int index, BaseContent value) {
    bind(stmt, index, value.getId());
    bind(stmt, index + 1, value.getDisplayName());
    bind(stmt, index + 2, value.getContentDir());
    bind(stmt, index + 3, value.getContentType());
    bind(stmt, index + 4, value.getFileName());
    bind(stmt, index + 5, value.isBookmarked());
    bind(stmt, index + 6, value.isDownloaded());
    bind(stmt, index + 7, value.getPageType());
    bind(stmt, index + 8, value.getUrl());
    bind(stmt, index + 9, value.getKey());
    bind(stmt, index + 10, value.isFromZip());
    bind(stmt, index + 11, value.isEncrypted());
    stmt.bindLong(index + 12, value.getLastModified());
    // The index after the thirteen columns: for example, 11 in gives 24, which is where an UPDATE
    // binds its WHERE id.
    return index + 13;
  }

  /**
   * Fills the BaseContent fields of an entity the caller has already created, from the cursor's
   * current row; moving the cursor is left to the caller.
   */
  static void readContent(Cursor cursor, BaseContent entity) {
    entity.setId(text(cursor, "id"));
    entity.setDisplayName(text(cursor, "displayName"));
    entity.setContentDir(text(cursor, "contentDir"));
    entity.setContentType(text(cursor, "contentType"));
    entity.setFileName(text(cursor, "fileName"));
    entity.setIsBookmarked(flag(cursor, "isBookmarked"));
    entity.setIsDownloaded(flag(cursor, "isDownloaded"));
    entity.setPageType(text(cursor, "pageType"));
    entity.setUrl(text(cursor, "url"));
    entity.setKey(text(cursor, "key"));
    entity.setIsFromZip(flag(cursor, "isFromZip"));
    entity.setIsEncrypted(flag(cursor, "isEncrypted"));
    entity.setLastModified(number(cursor, "lastModified"));
  }

  static String text(Cursor cursor, String column) {
    final int index = CursorUtil.getColumnIndex(cursor, column);
    // An index of -1 means the cursor has no such column, so a SQL NULL and a missing column both
    // read as null.
    return index == -1 || cursor.isNull(index) ? null : cursor.getString(index);
  }

  static long number(Cursor cursor, String column) {
    final int index = CursorUtil.getColumnIndex(cursor, column);
    return index == -1 ? 0 : cursor.getLong(index);
  }

  static boolean flag(Cursor cursor, String column) {
    // Any nonzero value reads as true, even though bind only ever writes 1 or 0.
    return number(cursor, column) != 0;
  }
}
