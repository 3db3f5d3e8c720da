/*
 * Parses the value and both parameters as longs and compares only the bits the mask keeps.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.number;

import java.util.Map;

import rs.zendenix.icmynet.model.filter.Property;
import rs.zendenix.icmynet.model.filter.SimpleCriterion;
import rs.zendenix.icmynet.model.filter.operation.comparison.Comparison;

/**
 * Holds when (value &amp; mask) == (parameter 2 &amp; mask), the mask being parameter 1; integers are
 * written in decimal or in hexadecimal after 0x.
 */
public class NumberMaskedEquals extends Comparison {

	public NumberMaskedEquals() {
		super("masked equals", 2);
	}

	@Override
	public boolean evaluate(SimpleCriterion criterion, Map<String, Property> properties) {
		String value = valueOf(criterion.getFieldName(), properties);
		if (value == null) {
			return false;
		}
		long mask = integer(required(criterion.getFieldParam1()));
		long expected = integer(required(criterion.getFieldParam2()));
		long number;
		// Only this parse is caught: a bad mask or expected value, read above, throws out of
		// evaluate.
		try {
			number = integer(value);
		} catch (NumberFormatException e) {
			return false;
		}
		// Mask 0xF0 and expected 0x35 keep 0x30, so 0x3A holds and 0x4A fails.
		return (number & mask) == (expected & mask);
	}

	/**
	 * Trims first; a sign before 0x, as in -0x1F, is not read as hex and fails to parse.
	 */
	private static long integer(String text) {
		String t = text.trim();
		if (t.startsWith("0x") || t.startsWith("0X")) {
			return Long.parseLong(t.substring(2), 16);
		}
		return Long.parseLong(t);
	}
}
