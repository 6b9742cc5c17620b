/*
 * Runs the standard-SQL DDL from PersistenceUtils on in-memory H2, dropping and then creating
 * t_author and t_book. It checks each column's type, nullability and identity flag, and that the
 * first generated id is 1.
 */
package com.sylalix.test.persistence.utils;

import static org.junit.Assert.assertEquals;

import com.sylalix.test.Author;
import com.sylalix.test.Book;

import java.util.Arrays;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class PersistenceUtilsTest {

	@Test
	public void standardFormCreatesTablesInH2() {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive across the fresh connections that
		// DriverManagerDataSource opens.
		JdbcTemplate h2 = new JdbcTemplate(new DriverManagerDataSource("jdbc:h2:mem:ddl;DB_CLOSE_DELAY=-1"));
		for (Class clazz : new Class[] {Author.class, Book.class}) {
			h2.execute(PersistenceUtils.dropTable(clazz, true));
			h2.execute(PersistenceUtils.createTable(clazz, true, "h2"));
		}
		// H2 upper-cases unquoted names. Only the id column is an identity column.
		assertEquals(Arrays.asList("ID INTEGER NO YES", "NAME CHARACTER VARYING NO NO", "BORN TIMESTAMP YES NO",
				"AUTHOR_ID NUMERIC YES NO", "PRICE NUMERIC YES NO", "ADDED TIMESTAMP YES NO"),
				h2.queryForList("SELECT CONCAT_WS(' ', COLUMN_NAME, DATA_TYPE, IS_NULLABLE, IS_IDENTITY)"
						+ " FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME IN ('T_AUTHOR', 'T_BOOK')"
						+ " ORDER BY TABLE_NAME, ORDINAL_POSITION", String.class));
		h2.update("INSERT INTO t_author (name) VALUES ('a')");
		assertEquals(1, h2.queryForObject("SELECT id FROM t_author", Integer.class).intValue());
	}
}
