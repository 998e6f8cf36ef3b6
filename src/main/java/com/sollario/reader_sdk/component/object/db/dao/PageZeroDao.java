package com.sollario.reader_sdk.component.object.db.dao;

/**
 * The DAO of the PageZero table, with no methods of its own.
 */
public abstract class PageZeroDao {
}
