/*
 * Gives a test method its run position under the ordered runner.
 */
package com.sylalix.annotations.devtime;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 测试方法的执行顺序, 值小的先执行. 由OrderedSpringJUnit4ClassRunner读取.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TestOrder {
	/**
	 * Methods without this annotation sort after all annotated ones.
	 */
	int value();
}
