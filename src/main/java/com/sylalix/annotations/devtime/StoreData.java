/*
 * Marks a test method whose tables made by CreateTable are saved to CSV after it runs.
 */
package com.sylalix.annotations.devtime;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 测试方法执行后把CreateTable所建表的数据存为CSV文件. 由PersistenceTestExecutionListener读取.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface StoreData {
	/**
	 * When false, the method leaves no CSV file, as StoreDataTest checks.
	 */
	boolean enable() default true;
}
