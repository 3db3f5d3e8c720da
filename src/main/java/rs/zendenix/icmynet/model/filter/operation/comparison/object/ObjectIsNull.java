/*
 * Tests only that the field's value is absent; the criterion takes no parameter, so neither
 * parameter field is read.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.object;

import java.util.Map;

import rs.zendenix.icmynet.model.filter.Property;
import rs.zendenix.icmynet.model.filter.SimpleCriterion;
import rs.zendenix.icmynet.model.filter.operation.comparison.Comparison;

/**
 * Holds when the field's property is missing or has no value.
 */
public class ObjectIsNull extends Comparison {

	public ObjectIsNull() {
		super("is empty", 0);
	}

	@Override
	public boolean evaluate(SimpleCriterion criterion, Map<String, Property> properties) {
		// Only a null from valueOf holds; any string fails.
		return valueOf(criterion.getFieldName(), properties) == null;
	}
}
