/*
 * Keeps one shared instance of each comparison in a static map keyed by class simple name, and is
 * the base those instances extend. The map is filled once, when the class loads.
 * SimpleCriterion.eval finds its comparison here by name and calls evaluate, which subclasses
 * implement with the helpers below. valueOf reads a property, required rejects a null parameter,
 * and number and numberParameter read text as a double. A comparison left out of the list below
 * has no name here, so getComparison returns null for it.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison;

import java.util.HashMap;
import java.util.Map;

import rs.zendenix.icmynet.model.filter.Property;
import rs.zendenix.icmynet.model.filter.SimpleCriterion;
import rs.zendenix.icmynet.model.filter.operation.comparison.field.FieldEquals;
import rs.zendenix.icmynet.model.filter.operation.comparison.field.FieldGreater;
import rs.zendenix.icmynet.model.filter.operation.comparison.field.FieldGreaterOrEqual;
import rs.zendenix.icmynet.model.filter.operation.comparison.field.FieldLess;
import rs.zendenix.icmynet.model.filter.operation.comparison.field.FieldLessOrEqual;
import rs.zendenix.icmynet.model.filter.operation.comparison.field.FieldNotEqual;
import rs.zendenix.icmynet.model.filter.operation.comparison.net.AddressEquals;
import rs.zendenix.icmynet.model.filter.operation.comparison.net.AddressInRange;
import rs.zendenix.icmynet.model.filter.operation.comparison.net.AddressInSubnet;
import rs.zendenix.icmynet.model.filter.operation.comparison.net.AddressNotEqual;
import rs.zendenix.icmynet.model.filter.operation.comparison.net.DscpIs;
import rs.zendenix.icmynet.model.filter.operation.comparison.net.PortIs;
import rs.zendenix.icmynet.model.filter.operation.comparison.net.ProtocolIs;
import rs.zendenix.icmynet.model.filter.operation.comparison.number.NumberBetween;
import rs.zendenix.icmynet.model.filter.operation.comparison.number.NumberEquals;
import rs.zendenix.icmynet.model.filter.operation.comparison.number.NumberGreaterThan;
import rs.zendenix.icmynet.model.filter.operation.comparison.number.NumberGreaterThanOrEqual;
import rs.zendenix.icmynet.model.filter.operation.comparison.number.NumberLessThan;
import rs.zendenix.icmynet.model.filter.operation.comparison.number.NumberLessThanOrEqual;
import rs.zendenix.icmynet.model.filter.operation.comparison.number.NumberMaskedEquals;
import rs.zendenix.icmynet.model.filter.operation.comparison.number.NumberNotEqual;
import rs.zendenix.icmynet.model.filter.operation.comparison.object.ObjectIsNotNull;
import rs.zendenix.icmynet.model.filter.operation.comparison.object.ObjectIsNull;
import rs.zendenix.icmynet.model.filter.operation.comparison.snmp.OidKnown;
import rs.zendenix.icmynet.model.filter.operation.comparison.snmp.OidUnknown;
import rs.zendenix.icmynet.model.filter.operation.comparison.snmp.OidValueComparison;
import rs.zendenix.icmynet.model.filter.operation.comparison.snmp.OidValueExists;
import rs.zendenix.icmynet.model.filter.operation.comparison.snmp.OidValueNotExists;
import rs.zendenix.icmynet.model.filter.operation.comparison.string.StringContains;
import rs.zendenix.icmynet.model.filter.operation.comparison.string.StringContainsCI;
import rs.zendenix.icmynet.model.filter.operation.comparison.string.StringDoesNotContain;
import rs.zendenix.icmynet.model.filter.operation.comparison.string.StringDoesNotEndWith;
import rs.zendenix.icmynet.model.filter.operation.comparison.string.StringDoesNotMatchRegex;
import rs.zendenix.icmynet.model.filter.operation.comparison.string.StringDoesNotStartWith;
import rs.zendenix.icmynet.model.filter.operation.comparison.string.StringEndsWith;
import rs.zendenix.icmynet.model.filter.operation.comparison.string.StringEqualsCI;
import rs.zendenix.icmynet.model.filter.operation.comparison.string.StringEqualsCS;
import rs.zendenix.icmynet.model.filter.operation.comparison.string.StringMatchesRegex;
import rs.zendenix.icmynet.model.filter.operation.comparison.string.StringNotEqual;
import rs.zendenix.icmynet.model.filter.operation.comparison.string.StringStartsWith;

/**
 * A comparison that a simple criterion applies to the value of its field. Each comparison has one
 * shared instance, named by its class's simple name.
 */
public abstract class Comparison {

	/**
	 * Written only by the static initializer and only read afterwards; if two classes shared one
	 * simple name, the later one would replace the earlier.
	 */
	private static final Map<String, Comparison> comparisons = new HashMap<String, Comparison>();

	static {
		// Every comparison name that FilterConfig offers must have its class instantiated in this
		// list to be found.
		Comparison[] all = { new StringContains(), new StringContainsCI(), new StringDoesNotContain(),
				new StringStartsWith(), new StringDoesNotStartWith(), new StringEndsWith(),
				new StringDoesNotEndWith(), new StringEqualsCS(), new StringEqualsCI(), new StringNotEqual(),
				new StringMatchesRegex(), new StringDoesNotMatchRegex(), new NumberEquals(), new NumberNotEqual(),
				new NumberGreaterThan(), new NumberGreaterThanOrEqual(), new NumberLessThan(),
				new NumberLessThanOrEqual(), new NumberBetween(), new NumberMaskedEquals(), new AddressEquals(),
				new AddressNotEqual(), new AddressInRange(), new AddressInSubnet(), new ProtocolIs(), new PortIs(),
				new DscpIs(), new ObjectIsNull(), new ObjectIsNotNull(), new OidKnown(), new OidUnknown(),
				new OidValueExists(), new OidValueNotExists(), new OidValueComparison(), new FieldEquals(),
				new FieldNotEqual(), new FieldGreater(), new FieldGreaterOrEqual(), new FieldLess(),
				new FieldLessOrEqual() };
		for (Comparison c : all) {
			// E.g. an AddressInSubnet instance is filed under "AddressInSubnet", the name that
			// SimpleCriterion stores as its op.
			comparisons.put(c.getClass().getSimpleName(), c);
		}
	}

	private final String displayName;
	/**
	 * The count of parameters the comparison needs: 1 or 2 for the subclasses shown.
	 */
	private final int numberOfRequiredParameters;

	protected Comparison(String displayName, int numberOfRequiredParameters) {
		this.displayName = displayName;
		this.numberOfRequiredParameters = numberOfRequiredParameters;
	}

	/** The shared instance of the named comparison, or null when none has that name. */
	public static Comparison getComparison(String name) {
		return comparisons.get(name);
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getNumberOfRequiredParameters() {
		return numberOfRequiredParameters;
	}

	/** Whether the parameter names another field to compare with. */
	public boolean isFieldComparison() {
		// False here; FieldComparison overrides it with true.
		return false;
	}

	/**
	 * Whether the criterion's comparison holds over the properties, keyed by name.
	 * @throws IllegalArgumentException when a parameter it needs is null or can't be read
	 */
	public abstract boolean evaluate(SimpleCriterion criterion, Map<String, Property> properties);

	/** The value of the named property, null when it is missing. */
	protected static String valueOf(String key, Map<String, Property> properties) {
		// Both a missing key and a property whose value is null give null.
		Property property = properties.get(key);
		return property == null ? null : property.getValue();
	}

	/**
	 * Only null is rejected; an empty parameter is returned as it is.
	 */
	protected static String required(String parameter) {
		if (parameter == null) {
			throw new IllegalArgumentException("Missing parameter");
		}
		return parameter;
	}

	/** The text as a number, null when it is none. */
	protected static Double number(String text) {
		// The text is trimmed and read by Double.valueOf, so " 6 " gives 6.0 and "1e3" gives
		// 1000.0, while "TCP" gives null. A null text throws NullPointerException from trim, which
		// is not caught.
		try {
			return Double.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	protected static double numberParameter(String parameter) {
		// A null parameter fails with "Missing parameter", and a non-number such as "abc" fails
		// with "Not a number: abc". Otherwise the Double is unboxed.
		Double n = number(required(parameter));
		if (n == null) {
			throw new IllegalArgumentException("Not a number: " + parameter);
		}
		return n;
	}
}
