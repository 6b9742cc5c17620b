/*
 * Adds database support to the Spring test base. Each test method runs inside a transaction
 * managed by the "transactionManager" bean, and that transaction is rolled back by default. The
 * autowired DataSource is wrapped in a JdbcTemplate, and the helpers built on it count, delete or
 * drop table rows, or run a SQL script. The listeners declared here are added to the inherited
 * ones, so the servlet, dirties-context and injection listeners still apply.
 */
package com.sylalix.test;

import com.sylalix.test.spring.listener.PersistenceTestExecutionListener;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.test.context.TestExecutionListeners;
import org.springframework.test.context.jdbc.SqlScriptsTestExecutionListener;
import org.springframework.test.context.transaction.TransactionConfiguration;
import org.springframework.test.context.transaction.TransactionalTestExecutionListener;
import org.springframework.test.jdbc.JdbcTestUtils;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@TransactionConfiguration(transactionManager="transactionManager", defaultRollback=true)
@TestExecutionListeners(value={PersistenceTestExecutionListener.class,
			TransactionalTestExecutionListener.class,
			SqlScriptsTestExecutionListener.class})
public abstract class PersistenceBaseTest extends BaseTest{

	// This is built in setDataSource during injection. Every helper and executeSqlScript use it,
	// so they need injection to have run first.
	protected JdbcTemplate jdbcTemplate;
	// This is the charset used when reading a script in executeSqlScript; setSqlScriptEncoding
	// changes it for later calls.
	private String sqlScriptEncoding = "UTF-8";
	
	@Autowired
	public void setDataSource(DataSource dataSource){
		this.jdbcTemplate = new JdbcTemplate(dataSource);
	}
	
	// The row helpers pass straight to JdbcTestUtils. Table names and where clauses go into the
	// SQL as given, and the returned counts are the rows found or deleted.
	protected int countRowsInTable(String tableName){
		return JdbcTestUtils.countRowsInTable(this.jdbcTemplate, tableName);
	}
	
	protected int countRowsInTableWhere(String tableName, String whereClause){
		return JdbcTestUtils.countRowsInTableWhere(this.jdbcTemplate, tableName, whereClause);
	}
	
	protected int deleteFromTables(String... names){
		return JdbcTestUtils.deleteFromTables(this.jdbcTemplate, names);
	}
	
	protected int deleteFromTableWhere(String tableName, String whereClause, Object... args){
		return JdbcTestUtils.deleteFromTableWhere(this.jdbcTemplate, tableName, whereClause, args);
	}
	
	protected void dropTables(String... names){
		JdbcTestUtils.dropTables(this.jdbcTemplate, names);
	}
	
	public void setSqlScriptEncoding(String sqlScriptEncoding) {
		this.sqlScriptEncoding = sqlScriptEncoding;
	}
	
	protected void executeSqlScript(String sqlResourcePath, boolean continueOnError)
			throws DataAccessException {
		
		// 测试代码, 用于获取classpath对应的物理路径
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		// This block is only a diagnostic that prints where the path lies on disk when the context
		// class loader finds it. Its exceptions are printed and ignored, and the script still
		// runs.
		URL url = classLoader.getResource(sqlResourcePath);
		if (url != null) {
			try {
				File f = new File(url.toURI().getRawPath());
				System.out.println(f.getCanonicalPath());
			} catch (IOException e) {
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
		
		// The script is loaded through the application context rather than the class loader above,
		// so the path follows the context's resource rules.
		Resource res = this.applicationContext.getResource(sqlResourcePath);
		// With continueOnError false, any failing statement stops the script with an exception,
		// including a DROP, because failed drops are not ignored. With continueOnError true,
		// failures are skipped and the later statements still run.
		ResourceDatabasePopulator populator = new ResourceDatabasePopulator(
				continueOnError, false, sqlScriptEncoding,
				new Resource[] { res });
		
		// The script runs against the same DataSource that backs jdbcTemplate.
		populator.execute(jdbcTemplate.getDataSource());
	}
}
