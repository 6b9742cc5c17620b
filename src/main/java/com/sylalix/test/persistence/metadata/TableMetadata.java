/*
 * Holds an entity's table name and table comment, both set by the constructor.
 */
package com.sylalix.test.persistence.metadata;

/**
 * 实体类对应的表.
 */
public class TableMetadata {
	
	private String name;
	private String comment;
	
	public TableMetadata(String name, String comment) {
		this.name = name;
		this.comment = comment;
	}

	public String getName() {
		return name;
	}

	public String getComment() {
		return comment;
	}
}
