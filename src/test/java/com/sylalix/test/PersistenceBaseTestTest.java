/*
 * Exercises PersistenceBaseTest's SQL helpers in @TestOrder sequence against the context database.
 * The asserts show that t_item outlasts each method but its rows do not, so the row from method 1
 * is gone by method 2. Method 4 finally drops the table.
 */
package com.sylalix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sylalix.annotations.devtime.TestOrder;
import com.sylalix.test.junit4.OrderedSpringJUnit4ClassRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.jdbc.datasource.init.ScriptStatementFailedException;
import org.springframework.test.context.ContextConfiguration;

@RunWith(OrderedSpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:test-context.xml")
public class PersistenceBaseTestTest extends PersistenceBaseTest {

	@Test
	@TestOrder(1)
	public void scriptKeepsChineseText() {
		executeSqlScript("sql/items.sql", false);
		assertEquals("中文名称", jdbcTemplate.queryForObject("SELECT name FROM t_item WHERE id = 1", String.class));
	}

	@Test
	@TestOrder(2)
	public void rowsOfTheLastMethodAreRolledBackAndHelpersWork() {
		assertEquals(0, countRowsInTable("t_item"));
		// With ids 1, 2 and 3, "id > 1" matches 2 rows. Deleting id 2 leaves 1 and 3, so
		// deleteFromTables returns 2.
		jdbcTemplate.update("INSERT INTO t_item VALUES (1, 'a'), (2, 'b'), (3, 'c')");
		assertEquals(2, countRowsInTableWhere("t_item", "id > 1"));
		assertEquals(1, deleteFromTableWhere("t_item", "id = ?", 2));
		assertEquals(2, deleteFromTables("t_item"));
	}

	@Test
	@TestOrder(3)
	public void scriptErrorsAreSkippedOrThrown() {
		// With true, failing statements are passed over and 2 rows still land.
		executeSqlScript("sql/broken.sql", true);
		assertEquals(2, countRowsInTable("t_item"));
		deleteFromTables("t_item");
		try {
			// With false, the failing statement throws. The 1 row counted next shows that earlier
			// statements stay in effect.
			executeSqlScript("sql/broken.sql", false);
			fail();
		} catch (ScriptStatementFailedException e) {
		}
		assertEquals(1, countRowsInTable("t_item"));
	}

	@Test
	@TestOrder(4)
	public void dropsTables() {
		dropTables("t_item");
		// DATABASE() and information_schema.TABLES tie this check to a MySQL-style database.
		assertEquals(0, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM information_schema.TABLES"
				+ " WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = 't_item'", Integer.class).intValue());
	}
}
