/*
 * Runtime annotation holding the comment text that generated DDL puts on a table or column.
 */
package com.sylalix.annotations.runtime.persistence;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表或字段的注释.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface Comment {
	// CreateTableTest reads it back as TABLE_COMMENT or COLUMN_COMMENT.
	String value();
}
