/*
 * Holds one entity field's column data for DDL generation: its names, DDL type, nullability,
 * comment and auto-increment flag. The constructor sets every value, and the class offers only
 * getters.
 */
package com.sylalix.test.persistence.metadata;

/**
 * 实体类字段对应的表字段.
 */
public class ColumnMetadata {
	
	// 实体类的字段名
	private String name;
	private String jdbcName;
	// 建表用的字段类型, 如VARCHAR(64)
	private String dataType;
	private String jdbcType;
	private boolean nullable;
	private String comment;
	// 自增主键
	private boolean autoKey;
	
	/**
	 * Stores the values as given. dataType may be null for a field type that has no mapping, as
	 * the Long field in EntityUtilsTest shows. autoKey is true for AUTO but false for SEQUENCE
	 * there.
	 */
	public ColumnMetadata(String name, String jdbcName, String dataType, String jdbcType,
			boolean nullable, String comment, boolean autoKey) {
		this.name = name;
		this.jdbcName = jdbcName;
		this.dataType = dataType;
		this.jdbcType = jdbcType;
		this.nullable = nullable;
		this.comment = comment;
		this.autoKey = autoKey;
	}

	public String getJdbcName() {
		return jdbcName;
	}

	public String getDataType() {
		return dataType;
	}

	public boolean isNullable() {
		return nullable;
	}

	public String getComment() {
		return comment;
	}

	public boolean isAutoKey() {
		return autoKey;
	}
}
