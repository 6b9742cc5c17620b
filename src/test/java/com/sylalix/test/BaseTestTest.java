/*
 * Checks that BaseTest's getBean, by name and by type, returns the very beans the Spring context
 * holds.
 */
package com.sylalix.test;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;

@ContextConfiguration("classpath:test-context.xml")
public class BaseTestTest extends BaseTest {

	@Test
	public void getsBeansOfTheContext() {
		assertSame(applicationContext.getBean("dataSource"), getBean("dataSource"));
		assertSame(applicationContext.getBean("jdbcTemplate"), getBean(JdbcTemplate.class));
		// A null name must raise IllegalArgumentException; any other outcome fails.
		try {
			getBean((String) null);
			fail();
		} catch (IllegalArgumentException e) {
		}
	}
}
