/*
 * Checks the ordered runner in two ways. Three annotated methods append their names to a shared
 * list, and the method ordered last asserts on it. A fourth method calls sort directly on a
 * hand-built, scrambled list.
 */
package com.sylalix.test.junit4;

import static org.junit.Assert.assertEquals;

import com.sylalix.annotations.devtime.TestOrder;
import com.sylalix.test.BaseTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.springframework.test.context.ContextConfiguration;

// JUnit 4.11 orders these methods by name hash (second, first, third) without the runner's sort.
@RunWith(OrderedSpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:test-context.xml")
public class OrderedSpringJUnit4ClassRunnerTest extends BaseTest {

	/**
	 * Static, because JUnit makes a new test instance for each method.
	 */
	private static final List<String> RAN = new ArrayList<String>();

	@Test
	@TestOrder(3)
	public void third() {
		// Passes only if orders 1 and 2 ran earlier, in that sequence.
		assertEquals(Arrays.asList("first", "second"), RAN);
	}

	@Test
	@TestOrder(2)
	public void second() {
		RAN.add("second");
	}

	@Test
	@TestOrder(1)
	public void first() {
		RAN.add("first");
	}

	@Test
	public void unannotatedMethodsRunLast() throws Exception {
		List<FrameworkMethod> methods = new ArrayList<FrameworkMethod>();
		// The unannotated method sits in the middle of the input.
		for (String name : new String[] {"second", "unannotatedMethodsRunLast", "first"}) {
			methods.add(new FrameworkMethod(getClass().getMethod(name)));
		}
		// sort reorders the list in place: annotated methods by value, then the rest.
		new OrderedSpringJUnit4ClassRunner(getClass()).sort(methods);
		List<String> names = new ArrayList<String>();
		for (FrameworkMethod method : methods) {
			names.add(method.getName());
		}
		assertEquals(Arrays.asList("first", "second", "unannotatedMethodsRunLast"), names);
	}
}
