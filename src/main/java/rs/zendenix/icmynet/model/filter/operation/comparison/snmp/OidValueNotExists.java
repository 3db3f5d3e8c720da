package rs.zendenix.icmynet.model.filter.operation.comparison.snmp;

import java.util.Map;

import rs.zendenix.icmynet.model.filter.Property;
import rs.zendenix.icmynet.model.filter.SimpleCriterion;
import rs.zendenix.icmynet.model.filter.operation.comparison.Comparison;

/**
 * Holds when the data set has no value under the OID of parameter 1; the field's own value is not read.
 */
public class OidValueNotExists extends Comparison {

	public OidValueNotExists() {
		super("has no value at OID", 1);
	}

	@Override
	public boolean evaluate(SimpleCriterion criterion, Map<String, Property> properties) {
		return valueOf(required(criterion.getFieldParam1()), properties) == null;
	}
}
