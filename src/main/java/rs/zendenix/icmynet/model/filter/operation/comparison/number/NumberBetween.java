/*
 * Tests a field's number against an inclusive range taken from the two parameters.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.number;

import java.util.Map;

import rs.zendenix.icmynet.model.filter.Property;
import rs.zendenix.icmynet.model.filter.SimpleCriterion;
import rs.zendenix.icmynet.model.filter.operation.comparison.Comparison;

/**
 * Holds when parameter 1 &lt;= value &lt;= parameter 2, as numbers.
 */
public class NumberBetween extends Comparison {

	public NumberBetween() {
		super("between", 2);
	}

	@Override
	public boolean evaluate(SimpleCriterion criterion, Map<String, Property> properties) {
		String value = valueOf(criterion.getFieldName(), properties);
		// A missing value fails before either parameter is read.
		if (value == null) {
			return false;
		}
		double low = numberParameter(criterion.getFieldParam1());
		double high = numberParameter(criterion.getFieldParam2());
		Double number = number(value);
		// With 1 and 1024, both 1 and 1024 hold and 1025 fails; a non-number, or low above high,
		// never holds.
		return number != null && low <= number && number <= high;
	}
}
