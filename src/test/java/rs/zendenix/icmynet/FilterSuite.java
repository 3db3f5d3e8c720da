/*
 * Bundles the seven filter and expression test classes into one GWT suite for the test runner.
 */
package rs.zendenix.icmynet;

import com.google.gwt.junit.tools.GWTTestSuite;

import junit.framework.Test;
import rs.zendenix.icmynet.filter.client.CriterionPresenterTest;
import rs.zendenix.icmynet.filter.client.ExpressionBuilderTest;
import rs.zendenix.icmynet.filter.client.FilterBuilderTest;
import rs.zendenix.icmynet.filter.client.FilterLoadTest;
import rs.zendenix.icmynet.filter.client.ValidationTest;
import rs.zendenix.icmynet.model.filter.CompositeCriterionTest;
import rs.zendenix.icmynet.model.filter.operation.comparison.ComparisonTest;

/**
 * Every test; gwt:test runs the suites, so that the GWT tests of the library's module share one
 * compile.
 */
public class FilterSuite extends GWTTestSuite {

	/**
	 * JUnit 3 runners find this public static suite() by name and run what it returns.
	 */
	public static Test suite() {
		GWTTestSuite suite = new GWTTestSuite("Filter builder");
		// Each call adds every test method of the class; a test class left out of this list is not
		// part of the suite.
		suite.addTestSuite(CompositeCriterionTest.class);
		suite.addTestSuite(ComparisonTest.class);
		suite.addTestSuite(FilterBuilderTest.class);
		suite.addTestSuite(FilterLoadTest.class);
		suite.addTestSuite(CriterionPresenterTest.class);
		suite.addTestSuite(ValidationTest.class);
		suite.addTestSuite(ExpressionBuilderTest.class);
		return suite;
	}
}
