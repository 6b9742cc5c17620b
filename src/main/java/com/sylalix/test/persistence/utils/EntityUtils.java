/*
 * Reads JPA mapping annotations from an entity class by reflection and turns them into table and
 * column metadata. extractTable reads @Table and the Comment annotation. extractFields and
 * extractPrimaryKey scan only the fields declared on the class itself, so inherited fields are not
 * seen. extractField maps one @Column field's Java type to a SQL column type and a JDBC type name.
 */
package com.sylalix.test.persistence.utils;

import com.sylalix.annotations.runtime.persistence.Comment;
import com.sylalix.test.persistence.metadata.ColumnMetadata;
import com.sylalix.test.persistence.metadata.TableMetadata;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public abstract class EntityUtils {
	
	public static TableMetadata extractTable(Class entityClass){
		Table table = (Table) entityClass.getAnnotation(Table.class);
		Comment comment = (Comment) entityClass.getAnnotation(Comment.class);
		if (null == table || table.name() == null 
				|| table.name().trim().length() <= 0) {
			throw new IllegalArgumentException();
		}
		
		String commentStr = (null == comment) ? "" : comment.value();
		return new TableMetadata(table.name(), commentStr);
	}
	
	public static Map<String, ColumnMetadata> extractFields(Class entityClass){
		Field[] fields = entityClass.getDeclaredFields();
		// The LinkedHashMap keeps the order that getDeclaredFields returns. That order becomes the
		// column order of the listener's SELECT and CSV header, and two fields with the same
		// column name leave only the later one.
		Map<String, ColumnMetadata> fieldsMap = new LinkedHashMap<String, ColumnMetadata>();
		for (Field field : fields) {
			Column c = field.getAnnotation(Column.class);
			if (c != null) {
				ColumnMetadata columnVO = extractField(field);
				fieldsMap.put(columnVO.getJdbcName(), columnVO);
			}
		}
		return fieldsMap;
	}

	public static List<String> extractPrimaryKey(Class entityClass){
		Field[] fields = entityClass.getDeclaredFields();
		List<String> pks = new ArrayList<String>();
		for (Field field : fields) {
			Id id = field.getAnnotation(Id.class);
			Column c = field.getAnnotation(Column.class);
			if (null != id && c != null) {
				pks.add(c.name());
			}
		}
		return pks;
	}
	
	public static ColumnMetadata extractField(Field field){
		Column column = field.getAnnotation(Column.class);
		Comment comment = field.getAnnotation(Comment.class);
		GeneratedValue generatedValue = field.getAnnotation(GeneratedValue.class);
		String jdbcName = column.name();
		String commentStr = (null == comment) ? "" : comment.value();
		int precision = column.precision();
		int scale = column.scale();
		boolean nullable = column.nullable();
		// Only the AUTO and IDENTITY strategies mark the column as generated; SEQUENCE and TABLE
		// leave autoKey false.
		boolean autoKey = (null == generatedValue) ? false : (generatedValue.strategy() == GenerationType.AUTO ||
				generatedValue.strategy() == GenerationType.IDENTITY);
		
		// 字段的数据类型转换为数据库中的字段类型
		String dataType = null;
		String jdbcType = null;
		Class fieldClass = field.getType();
		if (fieldClass == BigDecimal.class) {
			// With precision 10 and scale 2 this gives DECIMAL(10,2). Scale 4 alone gives
			// DECIMAL(18,4), precision 10 alone DECIMAL(10), and with neither set DECIMAL(18,2).
			if (scale > 0 && precision > 0) {
				dataType = "DECIMAL("+precision+","+scale+")";
			} else if (scale > 0 && precision == 0) {
				dataType = "DECIMAL(18,"+scale+")";
			} else if (scale == 0 && precision > 0){
				dataType = "DECIMAL("+precision+")";
			} else {
				dataType = "DECIMAL(18,2)";
			}
			jdbcType = "DECIMAL";
		} else if (fieldClass == Integer.class || fieldClass == int.class){
			dataType = "NUMERIC";
			jdbcType = "NUMERIC";
		} else if (fieldClass == String.class) {
			// For strings, scale is used as the VARCHAR length, so scale 50 gives VARCHAR(50). The
			// @Column length attribute is not read, and the default scale of 0 throws.
			if (scale <= 0) {
				throw new IllegalArgumentException("字段["+jdbcName+"]为VARCHAR类型，但是没有指定scale");
			}
			dataType = "VARCHAR("+scale+")";
			jdbcType = "VARCHAR";
		} else if (fieldClass == Date.class){	// 默认采用DateTime
			Temporal time = field.getAnnotation(Temporal.class);
			// A Date with no @Temporal, or with TemporalType.DATE, becomes DATETIME with the JDBC
			// name DATE.
			if (null == time) {
				dataType = "DATETIME";
				jdbcType = "DATE";
			} else if (TemporalType.TIMESTAMP == time.value()) {
				dataType = "TIMESTAMP";
				jdbcType = "TIMESTAMP";
			} else if (TemporalType.TIME == time.value()) {
				dataType = "TIME";
				jdbcType = "TIME";
			} else {
				dataType = "DATETIME";
				jdbcType = "DATE";
			}
		} else if (fieldClass == Timestamp.class){
			dataType = "TIMESTAMP";
			jdbcType = "TIMESTAMP";
		}
		
		// Any other field type, such as Long or Boolean, reaches this point with dataType and
		// jdbcType still null.
		return new ColumnMetadata(field.getName(), jdbcName, dataType, jdbcType,
				nullable, commentStr, autoKey);
	}
}
