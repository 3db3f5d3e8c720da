package rs.zendenix.icmynet.model.filter.operation.comparison.field;

import java.util.Map;

import rs.zendenix.icmynet.model.filter.Property;
import rs.zendenix.icmynet.model.filter.SimpleCriterion;
import rs.zendenix.icmynet.model.filter.operation.comparison.Comparison;

/**
 * The relations of the field's value with the value of the field that the parameter names: as
 * numbers when both are numbers, else as text. None holds when either value is missing.
 */
public abstract class FieldComparison extends Comparison {

	FieldComparison(String displayName) {
		super(displayName, 1);
	}

	@Override
	public boolean isFieldComparison() {
		return true;
	}

	@Override
	public boolean evaluate(SimpleCriterion criterion, Map<String, Property> properties) {
		String value = valueOf(criterion.getFieldName(), properties);
		if (value == null) {
			return false;
		}
		String other = valueOf(required(criterion.getFieldParam1()), properties);
		if (other == null) {
			return false;
		}
		Double number = number(value);
		Double otherNumber = number(other);
		return holds(number != null && otherNumber != null ? Double.compare(number, otherNumber)
				: value.compareTo(other));
	}

	/** Whether the relation holds, given the sign of the value compared with the other. */
	abstract boolean holds(int comparison);
}
