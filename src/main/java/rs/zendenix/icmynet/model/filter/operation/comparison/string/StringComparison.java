/*
 * Runs one evaluate for all the string tests; each subclass gives only matches, which gets the
 * field's value and parameter 1.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.string;

import java.util.Map;

import rs.zendenix.icmynet.model.filter.Property;
import rs.zendenix.icmynet.model.filter.SimpleCriterion;
import rs.zendenix.icmynet.model.filter.operation.comparison.Comparison;

/**
 * The string comparisons: the field's value against the one parameter.
 */
public abstract class StringComparison extends Comparison {

	StringComparison(String displayName) {
		super(displayName, 1);
	}

	@Override
	public boolean evaluate(SimpleCriterion criterion, Map<String, Property> properties) {
		String value = valueOf(criterion.getFieldName(), properties);
		// The && makes a missing value fail every subclass, the negated ones too, before parameter
		// 1 is fetched.
		return value != null && matches(value, required(criterion.getFieldParam1()));
	}

	abstract boolean matches(String value, String parameter);
}
