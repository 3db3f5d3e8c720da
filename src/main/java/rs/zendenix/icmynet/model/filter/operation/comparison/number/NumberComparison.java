package rs.zendenix.icmynet.model.filter.operation.comparison.number;

import java.util.Map;

import rs.zendenix.icmynet.model.filter.Property;
import rs.zendenix.icmynet.model.filter.SimpleCriterion;
import rs.zendenix.icmynet.model.filter.operation.comparison.Comparison;

/**
 * The relations of the field's value with the one parameter, both read as numbers. A value that is no
 * number satisfies none of them.
 */
public abstract class NumberComparison extends Comparison {

	NumberComparison(String displayName) {
		super(displayName, 1);
	}

	@Override
	public boolean evaluate(SimpleCriterion criterion, Map<String, Property> properties) {
		String value = valueOf(criterion.getFieldName(), properties);
		if (value == null) {
			return false;
		}
		double parameter = numberParameter(criterion.getFieldParam1());
		Double number = number(value);
		return number != null && holds(Double.compare(number, parameter));
	}

	/** Whether the relation holds, given the sign of value compared with parameter. */
	abstract boolean holds(int comparison);
}
