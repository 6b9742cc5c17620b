/*
 * JUnit 4 Spring runner that reorders a test class's methods by their TestOrder annotation.
 * computeTestMethods asks the parent runner for the methods once, sorts that list in place and
 * caches it. It also logs the final order with 1-based positions.
 */
package com.sylalix.test.junit4;

import com.sylalix.annotations.devtime.TestOrder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * 该扩展的目的是通过annotation的方式改变测试用例的执行顺序.
 */
public class OrderedSpringJUnit4ClassRunner extends SpringJUnit4ClassRunner {
	
	private static final Log logger = LogFactory.getLog(OrderedSpringJUnit4ClassRunner.class.getSimpleName());
	/**
	 * Once this is filled, later calls to computeTestMethods return this same sorted list instead
	 * of asking the parent again.
	 */
	private List<FrameworkMethod> testMethodList;

	public OrderedSpringJUnit4ClassRunner(Class<?> clazz) throws InitializationError {
		super(clazz);
	}
	
	// 测试方法调整执行顺序
	protected List<FrameworkMethod> computeTestMethods(){
		if (null == testMethodList) {
			testMethodList = super.computeTestMethods();
			sort(testMethodList);
		}
		return testMethodList;
	}

	// 按TestOrder排序, 未标注的方法保持原有相对顺序
	void sort(final List<FrameworkMethod> testMethodList) {
		// Lower TestOrder values run first, e.g. 1 before 2. Methods without the annotation run after
		// the annotated ones, and the stable sort keeps their original relative order.
		Collections.sort(testMethodList, new Comparator<FrameworkMethod>() {

			@Override
			public int compare(FrameworkMethod m1, FrameworkMethod m2) {

				TestOrder o1 = m1.getAnnotation(TestOrder.class);
				TestOrder o2 = m2.getAnnotation(TestOrder.class);

				if (o1 == null || o2 == null) {
					// If m1 is annotated and m2 is not, this gives 0 - 1 = -1 and m1 goes first.
					// Two unannotated methods give 0.
					return (o1 == null ? 1 : 0) - (o2 == null ? 1 : 0);
				}
				// For example, values 3 and 1 give 2, so the method with 1 runs first.
				return (o1.value() - o2.value());
			}
		});
		
		int sortPos = 0;
		for (FrameworkMethod method : testMethodList) {
			sortPos++;
			logger.info("["+sortPos+"]-" + method.getName());
		}
	}
}
