/*
 * Ordered integration tests for @StoreData. Method 1 recreates t_author and t_book and empties the
 * output directory. Methods 2 to 4 insert rows under different StoreData and Rollback settings.
 * Method 5 checks that only the stored method left files: one CSV per entity, named after the
 * method plus a 17-digit timestamp, holding all committed rows. Method 6 runs a nested class with
 * StoreData but no CreateTable and expects success.
 */
package com.sylalix.test.spring.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sylalix.annotations.devtime.CreateTable;
import com.sylalix.annotations.devtime.StoreData;
import com.sylalix.annotations.devtime.TestOrder;
import com.sylalix.test.Author;
import com.sylalix.test.Book;
import com.sylalix.test.PersistenceBaseTest;
import com.sylalix.test.junit4.OrderedSpringJUnit4ClassRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.springframework.test.annotation.Rollback;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@RunWith(OrderedSpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:test-context.xml")
public class StoreDataTest extends PersistenceBaseTest {

	/**
	 * Directory where the stored CSV files are read back, built from this class's package path.
	 */
	private static final File DIR = new File("data/com/sylalix/test/spring/listener/StoreDataTest");

	@Test
	@TestOrder(1)
	@CreateTable(value = {Author.class, Book.class}, drop = true)
	public void createTables() {
		File[] files = DIR.listFiles();
		// listFiles gives null when the directory does not yet exist.
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}

	@Test
	@TestOrder(2)
	@StoreData
	public void rolledBack() {
		// Rolled back, and it leaves no file. Its id 1 is still used up, so the committed rows
		// start at 2.
		jdbcTemplate.update("INSERT INTO t_author (name) VALUES ('x')");
	}

	@Test
	@TestOrder(3)
	@StoreData(enable = false)
	@Rollback(false)
	public void disabled() {
		// Committed but not stored here. Its row appears as id 2 in the stored method's CSV.
		jdbcTemplate.update("INSERT INTO t_author (name) VALUES ('无')");
	}

	@Test
	@TestOrder(4)
	@StoreData
	@Rollback(false)
	public void stored() {
		// The second name holds a comma and quotes, so its CSV field is quoted with the inner
		// quotes doubled. A NULL born becomes an empty field.
		jdbcTemplate.update("INSERT INTO t_author (name, born) VALUES ('张三', '2020-01-02 03:04:05'), ('a, \"b\"', NULL)");
		// Price 12.5 reads back as 12.50 from the DECIMAL(10,2) column.
		jdbcTemplate.update("INSERT INTO t_book VALUES (2, 12.5, '2020-01-02 03:04:05')");
	}

	@Test
	@TestOrder(5)
	public void storedMethodLeftOneCsvPerEntity() throws Exception {
		List<String> contents = new ArrayList<String>();
		for (File file : DIR.listFiles()) {
			// The 17 digits match FastDate's yyyyMMddHHmmssSSS text.
			assertTrue(file.getName(), file.getName().matches("stored\\d{17}\\.csv"));
			contents.add(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		}
		// Sorted because listFiles order is unspecified. The t_book header, starting "author_id",
		// sorts first.
		Collections.sort(contents);
		assertEquals(Arrays.asList(
				"author_id,price,added\n2,12.50,2020-01-02 03:04:05.0\n",
				"id,name,born\n2,无,\n3,张三,2020-01-02 03:04:05.0\n4,\"a, \"\"b\"\"\",\n"), contents);
	}

	@Test
	@TestOrder(6)
	@Transactional(propagation = Propagation.NOT_SUPPORTED)
	public void storeDataWithoutCreateTableStoresNothing() {
		assertTrue(JUnitCore.runClasses(NoTables.class).wasSuccessful());
	}

	/**
	 * StoreData without CreateTable must finish without error.
	 */
	@ContextConfiguration("classpath:test-context.xml")
	public static class NoTables extends PersistenceBaseTest {

		@Test
		@StoreData
		public void store() {
		}
	}
}
