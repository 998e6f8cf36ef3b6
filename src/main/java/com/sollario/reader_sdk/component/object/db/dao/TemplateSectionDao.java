package com.sollario.reader_sdk.component.object.db.dao;

/**
 * The DAO of the TemplateSection table, with no methods of its own.
 */
public abstract class TemplateSectionDao {
}
