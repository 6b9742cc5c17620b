/*
 * Abstract base for Spring-driven JUnit 4 tests. The runner and the three listeners build each
 * test instance, and Spring hands the context in through setApplicationContext. The getBean
 * helpers then look beans up in that context by name or by type.
 */
package com.sylalix.test;

import org.junit.runner.RunWith;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.test.context.TestExecutionListeners;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.support.DependencyInjectionTestExecutionListener;
import org.springframework.test.context.support.DirtiesContextTestExecutionListener;
import org.springframework.test.context.web.ServletTestExecutionListener;
import org.springframework.util.Assert;

@RunWith(value = SpringJUnit4ClassRunner.class)
@TestExecutionListeners(value = {ServletTestExecutionListener.class,
		DirtiesContextTestExecutionListener.class,
		DependencyInjectionTestExecutionListener.class})
public abstract class BaseTest 
		implements ApplicationContextAware {
	
	// This is set only through setApplicationContext, and both getBean methods dereference it, so
	// they need the context to have been handed in first.
	protected ApplicationContext applicationContext;
	
	public <T> T getBean(String name){
		Assert.notNull(name);
		// The cast is unchecked because T is inferred from the caller's assignment, so a bean of
		// another type fails with ClassCastException at the caller, not here.
		T bean = (T) applicationContext.getBean(name);
		Assert.notNull(bean);
		return bean;
	}
	
	public <T> T getBean(Class<T> clazz){
		Assert.notNull(clazz);
		T bean = applicationContext.getBean(clazz);
		Assert.notNull(bean);
		return bean;
	}
	
	@Override
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		
		this.applicationContext = applicationContext;
	}
}
