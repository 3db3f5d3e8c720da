package rs.zendenix.icmynet.model.filter.operation.comparison.snmp;

import java.util.Map;

import rs.zendenix.icmynet.model.filter.Property;
import rs.zendenix.icmynet.model.filter.SimpleCriterion;
import rs.zendenix.icmynet.model.filter.operation.comparison.Comparison;

/**
 * Holds when the value under the OID of parameter 1 equals parameter 2; the field's own value is not read.
 */
public class OidValueComparison extends Comparison {

	public OidValueComparison() {
		super("value at OID equals", 2);
	}

	@Override
	public boolean evaluate(SimpleCriterion criterion, Map<String, Property> properties) {
		return required(criterion.getFieldParam2()).equals(valueOf(required(criterion.getFieldParam1()), properties));
	}
}
