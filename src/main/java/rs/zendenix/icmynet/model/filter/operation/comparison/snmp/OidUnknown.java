/*
 * Holds when the field's value is absent and reads neither parameter; it is the same test as
 * ObjectIsNull under another label.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.snmp;

import java.util.Map;

import rs.zendenix.icmynet.model.filter.Property;
import rs.zendenix.icmynet.model.filter.SimpleCriterion;
import rs.zendenix.icmynet.model.filter.operation.comparison.Comparison;

/**
 * Holds when the field has no value.
 */
public class OidUnknown extends Comparison {

	public OidUnknown() {
		super("is unknown", 0);
	}

	@Override
	public boolean evaluate(SimpleCriterion criterion, Map<String, Property> properties) {
		// Only a null from valueOf holds.
		return valueOf(criterion.getFieldName(), properties) == null;
	}
}
