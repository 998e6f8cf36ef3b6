package com.sollario.reader_sdk.component.object.db.dao;

/**
 * The DAO of the TemplatePullout table, with no methods of its own.
 */
public abstract class TemplatePulloutDao {
}
