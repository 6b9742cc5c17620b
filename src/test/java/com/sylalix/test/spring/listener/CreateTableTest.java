/*
 * Integration tests for @CreateTable on MySQL. Method 1 keeps its tables and rows and checks
 * column types, keys, comments and auto-increment. Method 2 drops and recreates the tables, so
 * they start empty and ids restart. Method 3 runs a nested class whose CreateTable skips the
 * existence check and expects exactly one "already exists" failure.
 */
package com.sylalix.test.spring.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sylalix.annotations.devtime.CreateTable;
import com.sylalix.annotations.devtime.TestOrder;
import com.sylalix.test.Author;
import com.sylalix.test.Book;
import com.sylalix.test.PersistenceBaseTest;
import com.sylalix.test.junit4.OrderedSpringJUnit4ClassRunner;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.springframework.test.annotation.Rollback;
import org.springframework.test.context.ContextConfiguration;

@RunWith(OrderedSpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:test-context.xml")
public class CreateTableTest extends PersistenceBaseTest {

	@Test
	@TestOrder(1)
	@Rollback(false)
	@CreateTable(value = {Author.class, Book.class}, drop = true)
	public void createsTablesAsDeclared() {
		// Fields are joined with '|', so an empty key, extra or comment leaves adjacent bars.
		List<String> columns = jdbcTemplate.queryForList("SELECT CONCAT_WS('|', TABLE_NAME, COLUMN_NAME,"
				+ " COLUMN_TYPE, IS_NULLABLE, COLUMN_KEY, EXTRA, COLUMN_COMMENT) FROM information_schema.COLUMNS"
				+ " WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME IN ('t_author', 't_book')"
				+ " ORDER BY TABLE_NAME, ORDINAL_POSITION", String.class);
		// Integer id becomes int(11) auto_increment, scale 32 gives varchar(32), and Integer
		// author_id, mapped to NUMERIC, appears as decimal(10,0).
		assertEquals(Arrays.asList(
				"t_author|id|int(11)|NO|PRI|auto_increment|",
				"t_author|name|varchar(32)|NO|||作者's 姓名",
				"t_author|born|datetime|YES|||",
				"t_book|author_id|decimal(10,0)|YES|||",
				"t_book|price|decimal(10,2)|YES|||",
				"t_book|added|timestamp|YES|||"), columns);
		// Results are ordered by table name. t_book has no @Comment, so its comment is empty.
		assertEquals(Arrays.asList("作者", ""), jdbcTemplate.queryForList("SELECT TABLE_COMMENT FROM"
				+ " information_schema.TABLES WHERE TABLE_SCHEMA = DATABASE()"
				+ " AND TABLE_NAME IN ('t_author', 't_book') ORDER BY TABLE_NAME", String.class));
		// A fresh table numbers the two inserted rows 1 and 2.
		jdbcTemplate.update("INSERT INTO t_author (name) VALUES ('a'), ('b')");
		assertEquals(Arrays.asList(1, 2), jdbcTemplate.queryForList("SELECT id FROM t_author ORDER BY id", Integer.class));
	}

	@Test
	@TestOrder(2)
	@CreateTable(value = {Author.class, Book.class}, drop = true)
	public void dropStartsFromEmptyTables() {
		// Method 1 committed two rows. An id of 1 below shows the table was recreated, since a
		// plain delete would not restart the counter.
		assertEquals(0, countRowsInTable("t_author"));
		jdbcTemplate.update("INSERT INTO t_author (name) VALUES ('a')");
		assertEquals(1, jdbcTemplate.queryForObject("SELECT id FROM t_author", Integer.class).intValue());
	}

	@Test
	@TestOrder(3)
	public void existingTableWithoutTestFails() {
		// Runs Existing on its own, with the default runner.
		Result result = JUnitCore.runClasses(Existing.class);
		assertEquals(1, result.getFailureCount());
		assertTrue(result.getFailures().get(0).getMessage(), result.getFailures().get(0).getMessage().contains("already exists"));
	}

	/**
	 * Static, so JUnitCore can create it without an outer instance.
	 */
	@ContextConfiguration("classpath:test-context.xml")
	public static class Existing extends PersistenceBaseTest {

		/**
		 * With test=false, creating the t_author left by earlier methods fails.
		 */
		@Test
		@CreateTable(value = Author.class, test = false)
		public void create() {
		}
	}
}
