/*
 * Spring test listener that uses method annotations to create tables before a test and dump their
 * rows to CSV after it. beforeTestMethod reads CreateTable, optionally drops each listed entity's
 * table, runs the CREATE statement from PersistenceUtils through the "jdbcTemplate" bean, and
 * remembers the entity classes. afterTestMethod acts when StoreData is present and enabled. It
 * selects every @Column column of the remembered entities and writes each non-empty table to a CSV
 * file under data/, named after the test class and method.
 */
package com.sylalix.test.spring.listener;

import com.sylalix.annotations.devtime.CreateTable;
import com.sylalix.annotations.devtime.StoreData;
import com.sylalix.lang.FastDate;
import com.sylalix.test.persistence.metadata.ColumnMetadata;
import com.sylalix.test.persistence.metadata.TableMetadata;
import com.sylalix.test.persistence.utils.EntityUtils;
import com.sylalix.test.persistence.utils.PersistenceUtils;
import com.sylalix.utils.CsvWriter;
import com.sylalix.utils.StringUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.test.context.TestContext;
import org.springframework.test.context.support.AbstractTestExecutionListener;

public class PersistenceTestExecutionListener extends AbstractTestExecutionListener {
	
	private static final Log logger = LogFactory.getLog(PersistenceTestExecutionListener.class);
	/**
	 * This field is shared between the two callbacks on this listener instance. A CreateTable
	 * method sets it and a later StoreData method reads it. It is not cleared afterward, so it
	 * keeps the entities of the most recent CreateTable method.
	 */
	Class[] entities = null;

	@Override
	public void beforeTestMethod(TestContext ctx) throws Exception {
		Method testMethod = ctx.getTestMethod();
		
		// 处理CreateTable注解
		CreateTable createTable = testMethod.getAnnotation(CreateTable.class);
		if (createTable != null) {
			Class[] clazzs = createTable.value();
			this.entities = clazzs;
			boolean test = createTable.test();
			boolean drop = createTable.drop();
			String db = createTable.db();
			JdbcTemplate jdbcTemplate;
			for (Class clazz : clazzs) {
				// Tables are dropped and created in the order the classes are listed. A failing
				// statement throws, and the remaining classes are not processed.
				jdbcTemplate = (JdbcTemplate) ctx.getApplicationContext().getBean("jdbcTemplate");
				if (drop) {
					String dropSql = PersistenceUtils.dropTable(clazz, test);
					logger.info("this is a auto drop table sql:\n"+dropSql);
					jdbcTemplate.execute(dropSql);
				}
				String createSql = PersistenceUtils.createTable(clazz, test, db);
				logger.info("this is a auto create table sql:\n"+createSql);
				jdbcTemplate.execute(createSql);
			}
		}
		super.beforeTestMethod(ctx);
	}

	@Override
	public void afterTestMethod(final TestContext ctx) throws Exception {
		Method testMethod = ctx.getTestMethod();
		final Class<?> testClass = ctx.getTestClass();
		
		// 处理StoreData注解
		StoreData storeData = testMethod.getAnnotation(StoreData.class);
		if (storeData != null && storeData.enable()) {
			// 之前没有执行CreateTable时没有要存储的表
			if (null == this.entities) {
				logger.warn("没有CreateTable指定的实体类，放弃存储");
				return;
			}
			String[] header = null;
			for (Class clazz : this.entities) {
				TableMetadata tableMetadata = EntityUtils.extractTable(clazz);
				Map<String, ColumnMetadata> columns = EntityUtils.extractFields(clazz);
				StringBuilder sql = new StringBuilder("SELECT ");
				int i = 0;
				int size = columns.size();
				// The header is rebuilt for each entity from the map's key order, so column i of
				// every row matches header[i].
				header = new String[size];
				for (String col : columns.keySet()) {
					sql.append(col).append(",");
					header[i] = col;
					i++;
				}
				
				// This removes the trailing comma, so columns id and name give SELECT id,name FROM
				// followed by the @Table name.
				sql.deleteCharAt(sql.length() - 1);
				sql.append(" FROM ").append(tableMetadata.getName());
				JdbcTemplate jdbcTemplate = (JdbcTemplate) ctx.getApplicationContext().getBean("jdbcTemplate");
				List<String[]> list = jdbcTemplate.query(sql.toString(), new RowMapper<String[]>() {
					@Override
					public String[] mapRow(ResultSet resultSet, int i) throws SQLException {
						// Values are read as strings by 1-based index, so SQL NULL values come
						// through as null entries.
						String[] datas = new String[size];
						for (int k = 0; k < columns.size(); k++) {
							datas[k] = resultSet.getString(k+1);
						}
						return datas;
					}
				});
				
				// An empty table gets no file; the later entities are still written.
				if (list.isEmpty()) {
					logger.warn("数据库表未发生持久，放弃存储");
					continue;
				}
				// The directory is data/ plus the test class name passed through
				// StringUtils.dotToSlash, relative to the working directory, and any missing
				// directories are created.
				File dir = new File("data/"+StringUtils.dotToSlash(testClass.getName()));
				logger.warn("保存数据库数据到文件:"+dir.getCanonicalPath());
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// The file name is the test method name, then FastDate's string form, then .csv.
				// The header row is written first, then one record per row.
				CsvWriter writer = new CsvWriter(new File(dir, testMethod.getName()+new FastDate().toString()+".csv").getCanonicalPath());
				writer.writeRecord(header);

				for (String[] datas : list) {
					writer.writeRecord(datas);
				}
				writer.close();
			}
		} else {
			return;
		}
		super.afterTestMethod(ctx);
	}
}
