/*
 * Holds when the field's value is present and reads neither parameter; it is the same test as
 * ObjectIsNotNull under another label.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.snmp;

import java.util.Map;

import rs.zendenix.icmynet.model.filter.Property;
import rs.zendenix.icmynet.model.filter.SimpleCriterion;
import rs.zendenix.icmynet.model.filter.operation.comparison.Comparison;

/**
 * Holds when the field has a value.
 */
public class OidKnown extends Comparison {

	public OidKnown() {
		super("is known", 0);
	}

	@Override
	public boolean evaluate(SimpleCriterion criterion, Map<String, Property> properties) {
		// Only a null from valueOf fails.
		return valueOf(criterion.getFieldName(), properties) != null;
	}
}
