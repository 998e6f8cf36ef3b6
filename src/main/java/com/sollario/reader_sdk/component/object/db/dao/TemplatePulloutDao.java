package com.sollario.reader_sdk.component.object.db.dao;

/**
 * The TemplatePullout table. Nothing reads or writes it through a DAO method yet.
 */
public abstract class TemplatePulloutDao {
}
