/*
 * Tests how EntityUtils reads JPA annotations: the DDL type picked for each field, which fields
 * are primary and auto keys, and the rejection of bad mappings. extractFields returns entries in
 * declaration order and skips fields without @Column, as notAColumn shows. extractTable rejects a
 * missing or blank table name, and extractFields rejects a String column without scale.
 */
package com.sylalix.test.persistence.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sylalix.test.persistence.metadata.ColumnMetadata;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.junit.Test;

public class EntityUtilsTest {

	static class Fields {
		@Id @GeneratedValue(strategy = GenerationType.AUTO) @Column(name = "a") Integer a;
		@Id @GeneratedValue(strategy = GenerationType.SEQUENCE) @Column(name = "b") int b;
		@Id Integer notAColumn;
		/**
		 * DECIMAL defaults: with neither value set, d4 gets DECIMAL(18,2). A scale alone keeps
		 * precision 18, giving DECIMAL(18,4). A precision alone omits the scale, giving
		 * DECIMAL(10).
		 */
		@Column(name = "d1", precision = 10, scale = 2) BigDecimal d1;
		@Column(name = "d2", precision = 10) BigDecimal d2;
		@Column(name = "d3", scale = 4) BigDecimal d3;
		@Column(name = "d4") BigDecimal d4;
		@Column(name = "s", scale = 8) String s;
		@Column(name = "t1") Date t1;
		@Temporal(TemporalType.TIMESTAMP) @Column(name = "t2") Date t2;
		@Temporal(TemporalType.TIME) @Column(name = "t3") Date t3;
		@Temporal(TemporalType.DATE) @Column(name = "t4") Date t4;
		@Column(name = "t5") Timestamp t5;
		/**
		 * Long has no mapping, so its dataType is null.
		 */
		@Column(name = "other") Long other;
	}

	@Table(name = " ")
	static class BlankName {
	}

	/**
	 * A String column without scale makes extractFields throw, naming the field in brackets.
	 */
	@Table(name = "t")
	static class NoScale {
		@Column(name = "s") String s;
	}

	@Test
	public void dataTypesFollowTheFieldTypes() {
		List<String> types = new ArrayList<String>();
		for (Map.Entry<String, ColumnMetadata> e : EntityUtils.extractFields(Fields.class).entrySet()) {
			types.add(e.getKey() + " " + e.getValue().getDataType());
		}
		assertEquals(Arrays.asList("a NUMERIC", "b NUMERIC", "d1 DECIMAL(10,2)", "d2 DECIMAL(10)",
				"d3 DECIMAL(18,4)", "d4 DECIMAL(18,2)", "s VARCHAR(8)", "t1 DATETIME", "t2 TIMESTAMP",
				"t3 TIME", "t4 DATETIME", "t5 TIMESTAMP", "other null"), types);
	}

	@Test
	public void primaryAndAutoKeys() {
		// notAColumn has @Id but no @Column, so it is no key. b is a key, but SEQUENCE does not
		// make it an auto key.
		assertEquals(Arrays.asList("a", "b"), EntityUtils.extractPrimaryKey(Fields.class));
		Map<String, ColumnMetadata> fields = EntityUtils.extractFields(Fields.class);
		assertTrue(fields.get("a").isAutoKey());
		assertFalse(fields.get("b").isAutoKey());
		assertFalse(fields.get("d1").isAutoKey());
	}

	@Test
	public void rejectsMissingTableNameAndStringScale() {
		for (Class clazz : new Class[] {Fields.class, BlankName.class}) {
			try {
				EntityUtils.extractTable(clazz);
				fail();
			} catch (IllegalArgumentException e) {
			}
		}
		try {
			EntityUtils.extractFields(NoScale.class);
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().contains("[s]"));
		}
	}
}
