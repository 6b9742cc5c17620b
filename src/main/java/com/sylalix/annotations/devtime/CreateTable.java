package com.sylalix.annotations.devtime;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 测试方法执行前按实体类创建数据库表. 由PersistenceTestExecutionListener读取.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CreateTable {
	// 实体类
	Class[] value();
	// 建表(删表)前是否检查表是否存在
	boolean test() default true;
	// 建表前是否先删表
	boolean drop() default false;
	// 数据库类型, mysql为MySQL/MariaDB, 其他采用标准SQL
	String db() default "mysql";
}
