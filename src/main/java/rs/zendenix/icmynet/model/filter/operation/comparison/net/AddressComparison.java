/*
 * Base of the IPv4 comparisons. evaluate reads the field's value, turns a dotted quad into a
 * number, and calls holds only when that succeeds. So a missing or malformed value gives false,
 * while a bad parameter throws from addressParameter.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.net;

import java.util.Map;

import rs.zendenix.icmynet.model.filter.Property;
import rs.zendenix.icmynet.model.filter.SimpleCriterion;
import rs.zendenix.icmynet.model.filter.operation.comparison.Comparison;

/**
 * The comparisons of an IPv4 address. A value that is no address satisfies none of them.
 */
public abstract class AddressComparison extends Comparison {

	AddressComparison(String displayName, int numberOfRequiredParameters) {
		super(displayName, numberOfRequiredParameters);
	}

	@Override
	public boolean evaluate(SimpleCriterion criterion, Map<String, Property> properties) {
		String value = valueOf(criterion.getFieldName(), properties);
		long address = value == null ? -1 : address(value);
		return address >= 0 && holds(address, criterion.getFieldParam1(), criterion.getFieldParam2());
	}

	abstract boolean holds(long address, String parameter1, String parameter2);

	/** The dotted address a.b.c.d as a number, -1 when the text is none. */
	static long address(String text) {
		// The limit -1 keeps trailing empty parts, so "1.2.3." has four parts, one of them empty,
		// and is rejected.
		String[] parts = text.trim().split("\\.", -1);
		if (parts.length != 4) {
			return -1;
		}
		long address = 0;
		for (String part : parts) {
			if (part.isEmpty() || part.length() > 3) {
				return -1;
			}
			for (int i = 0; i < part.length(); i++) {
				if (!Character.isDigit(part.charAt(i))) {
					return -1;
				}
			}
			int octet = Integer.parseInt(part);
			if (octet > 255) {
				return -1;
			}
			address = address * 256 + octet;
		}
		return address;
	}

	static long addressParameter(String parameter) {
		long address = address(required(parameter));
		if (address < 0) {
			throw new IllegalArgumentException("Not an IPv4 address: " + parameter);
		}
		return address;
	}
}
