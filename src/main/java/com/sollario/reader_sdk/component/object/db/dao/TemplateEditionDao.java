package com.sollario.reader_sdk.component.object.db.dao;

/**
 * The TemplateEdition table. Nothing reads or writes it through a DAO method yet.
 */
public abstract class TemplateEditionDao {
}
