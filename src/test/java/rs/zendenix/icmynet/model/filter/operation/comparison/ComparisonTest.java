/*
 * Checks each family of comparisons by evaluating a SimpleCriterion on field "f" against a
 * property map. value replaces the property of "f", holds builds and evaluates the criterion, and
 * assertThrows expects IllegalArgumentException. The tests show two rules that hold across
 * families. A parameter that cannot be read as the family's type throws. A field value that cannot
 * be read makes every comparison false, including the negated ones such as NotEqual.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;
import rs.zendenix.icmynet.model.filter.Property;
import rs.zendenix.icmynet.model.filter.SimpleCriterion;

/**
 * Each family of comparisons, evaluated as SimpleCriterion.eval applies it to the field "f".
 */
public class ComparisonTest extends TestCase {

	/**
	 * JUnit 3 creates a new test instance for each test method, so every method starts with an
	 * empty map.
	 */
	private final Map<String, Property> data = new HashMap<String, Property>();

	public void testStringComparisons() {
		value("Link Down on eth0");
		assertTrue(holds("StringContains", "Down"));
		assertFalse(holds("StringContains", "down"));
		assertTrue(holds("StringContainsCI", "DOWN"));
		assertTrue(holds("StringDoesNotContain", "Up"));
		assertTrue(holds("StringStartsWith", "Link"));
		assertFalse(holds("StringDoesNotStartWith", "Link"));
		assertTrue(holds("StringEndsWith", "eth0"));
		assertTrue(holds("StringDoesNotEndWith", "eth1"));
		assertFalse(holds("StringEqualsCS", "link down on eth0"));
		assertTrue(holds("StringEqualsCI", "link down on eth0"));
		assertTrue(holds("StringNotEqual", "link down on eth0"));
		assertTrue(holds("StringMatchesRegex", "Link \\w+ on eth\\d"));
		// The pattern must match the whole value, so a substring such as "Down" is not enough.
		assertFalse("the whole value must match", holds("StringMatchesRegex", "Down"));
		assertTrue(holds("StringDoesNotMatchRegex", "Down"));
		assertThrows("StringMatchesRegex", "(unclosed", null);
		// A missing parameter throws, whereas a missing field value just gives false, as shown
		// below.
		assertThrows("StringContains", null, null);

		value(null);
		// A null value makes even a negated comparison false.
		assertFalse("no value holds no comparison", holds("StringDoesNotContain", "Up"));
	}

	public void testNumberComparisons() {
		value("5");
		// Both sides are parsed as numbers, so "5.0" equals "5".
		assertTrue(holds("NumberEquals", "5.0"));
		assertTrue(holds("NumberNotEqual", "6"));
		assertTrue(holds("NumberGreaterThan", "4"));
		assertFalse(holds("NumberGreaterThan", "5"));
		assertTrue(holds("NumberGreaterThanOrEqual", "5"));
		assertTrue(holds("NumberLessThan", "10"));
		// "10.0e-1" parses to 1.0, and 5 < 1.0 is false.
		assertFalse("as numbers, not as text", holds("NumberLessThan", "10.0e-1"));
		assertTrue(holds("NumberLessThanOrEqual", "5"));
		assertTrue(holds("NumberBetween", "5", "7"));
		// Bounds are inclusive: 5 lies in 5..7, but not in 6..7.
		assertFalse(holds("NumberBetween", "6", "7"));
		assertThrows("NumberEquals", "five", null);
		assertThrows("NumberBetween", "1", null);

		value("46");
		// The mask may be written in hex; 46 & 252 = 44, while 46 & 255 stays 46, which differs
		// from 44.
		assertTrue("46 & 0xFC is 44", holds("NumberMaskedEquals", "0xFC", "44"));
		assertFalse(holds("NumberMaskedEquals", "255", "44"));
		assertThrows("NumberMaskedEquals", "0xZZ", "44");

		value("high");
		// "high" is no number, so even NotEqual and the masked test give false instead of
		// throwing.
		assertFalse(holds("NumberNotEqual", "6"));
		assertFalse(holds("NumberMaskedEquals", "1", "1"));
	}

	public void testAddressComparisons() {
		value("192.168.10.20");
		assertTrue(holds("AddressEquals", "192.168.10.20"));
		assertTrue(holds("AddressNotEqual", "192.168.10.21"));
		assertTrue(holds("AddressInRange", "192.168.9.255", "192.168.11.0"));
		assertFalse(holds("AddressInRange", "192.168.10.21", "192.168.11.0"));
		assertTrue(holds("AddressInSubnet", "192.168.0.0/16"));
		// A /30 from .16 covers .16 to .19, so .20 falls outside; /32 matches one exact address,
		// and /0 matches every address.
		assertFalse(holds("AddressInSubnet", "192.168.10.16/30"));
		assertTrue(holds("AddressInSubnet", "192.168.10.20/32"));
		assertTrue(holds("AddressInSubnet", "10.0.0.0/0"));
		// An octet above 255, a subnet without a prefix and a prefix above 32 each throw.
		assertThrows("AddressEquals", "192.168.10.256", null);
		assertThrows("AddressInSubnet", "192.168.0.0", null);
		assertThrows("AddressInSubnet", "192.168.0.0/33", null);

		value("192.168.10");
		// A three-octet value cannot be read as an address, so even NotEqual is false.
		assertFalse(holds("AddressNotEqual", "192.168.10.21"));
	}

	public void testMappedComparisons() {
		value("17");
		assertTrue(holds("ProtocolIs", "UDP"));
		assertFalse(holds("ProtocolIs", "TCP"));
		// A name parameter is mapped to its number before comparing, a numeric parameter is
		// compared as it is, and an unmapped name throws.
		assertTrue("a number is taken as it is", holds("ProtocolIs", "17"));
		assertThrows("ProtocolIs", "XYZ", null);
		value("161");
		assertTrue(holds("PortIs", "SNMP"));
		value("46");
		assertTrue(holds("DscpIs", "EF"));
		assertEquals(Arrays.asList("ICMP", "IGMP", "TCP"),
				((MappedComparison) Comparison.getComparison("ProtocolIs")).getValueMappingKeys().subList(0, 3));
	}

	public void testObjectComparisons() {
		// No value has been put yet, so the property is missing entirely, and that counts as null.
		assertTrue("a missing property", holds("ObjectIsNull", null));
		value(null);
		assertTrue(holds("ObjectIsNull", null));
		assertFalse(holds("ObjectIsNotNull", null));
		value("");
		// An empty string is still a value, so it is not null.
		assertTrue(holds("ObjectIsNotNull", null));
	}

	public void testOidComparisons() {
		data.put("1.3.6.1.2.1.1.5.0", new Property("1.3.6.1.2.1.1.5.0", "router"));
		value(null);
		assertTrue(holds("OidUnknown", null));
		assertFalse(holds("OidKnown", null));
		// OidValueExists looks up parameter 1 as a key in the map and ignores the field's null
		// value.
		assertTrue("the field's own value is not read", holds("OidValueExists", "1.3.6.1.2.1.1.5.0"));
		assertTrue(holds("OidValueNotExists", "1.3.6.1.2.1.1.6.0"));
		assertTrue(holds("OidValueComparison", "1.3.6.1.2.1.1.5.0", "router"));
		assertFalse(holds("OidValueComparison", "1.3.6.1.2.1.1.5.0", "switch"));
		// OidValueComparison needs both the key and the expected value.
		assertThrows("OidValueComparison", "1.3.6.1.2.1.1.5.0", null);

		assertThrows("OidValueExists", null, null);

		value("1.3.6.1.6.3.1.1.5.3");
		// Known and unknown are decided by the field's own value, which here is an OID the
		// comparison recognizes.
		assertTrue(holds("OidKnown", null));
		// A known field value does not help OidValueExists, which still checks only its parameter
		// key, and that key is absent.
		assertFalse(holds("OidValueExists", "1.3.6.1.2.1.1.6.0"));
	}

	public void testFieldComparisons() {
		data.put("other", new Property("other", "9"));
		value("10");
		// Both values are numbers, so 10 > 9; with "9a" the comparison falls back to text, where
		// "10" sorts before "9a" because '1' < '9'.
		assertTrue("as numbers when both are", holds("FieldGreater", "other"));
		assertFalse(holds("FieldLessOrEqual", "other"));
		data.put("other", new Property("other", "9a"));
		assertTrue("else as text", holds("FieldLess", "other"));
		data.put("other", new Property("other", "10"));
		assertTrue(holds("FieldEquals", "other"));
		assertTrue(holds("FieldGreaterOrEqual", "other"));
		assertFalse(holds("FieldNotEqual", "other"));
		// If the referenced field is absent, even FieldNotEqual is false.
		assertFalse("a missing field holds nothing", holds("FieldNotEqual", "missing"));
		assertThrows("FieldEquals", null, null);

		// Field comparisons read their parameter as the name of another field rather than as a
		// value.
		assertTrue(Comparison.getComparison("FieldLess").isFieldComparison());
		assertFalse(Comparison.getComparison("NumberLessThan").isFieldComparison());
	}

	public void testComparisonsAreNamedByTheirClass() {
		assertEquals(">=", Comparison.getComparison("NumberGreaterThanOrEqual").getDisplayName());
		assertEquals(2, Comparison.getComparison("NumberBetween").getNumberOfRequiredParameters());
		assertEquals(0, Comparison.getComparison("OidKnown").getNumberOfRequiredParameters());
		// Lookup is by exact name and returns null for an unknown one, while eval throws for the
		// same name.
		assertNull(Comparison.getComparison("NumberBetweenish"));
	}

	private void value(String value) {
		data.put("f", new Property("f", value));
	}

	private boolean holds(String comparison, String parameter1) {
		return holds(comparison, parameter1, null);
	}

	/**
	 * The second parameter is null unless given, which is how single-parameter comparisons are
	 * built.
	 */
	private boolean holds(String comparison, String parameter1, String parameter2) {
		SimpleCriterion criterion = new SimpleCriterion();
		criterion.setFieldName("f");
		criterion.setOp(comparison);
		criterion.setFieldParam1(parameter1);
		criterion.setFieldParam2(parameter2);
		return criterion.eval(data);
	}

	/**
	 * fail throws AssertionFailedError, which this catch does not take, so a comparison that
	 * accepts the bad input fails the test.
	 */
	private void assertThrows(String comparison, String parameter1, String parameter2) {
		try {
			holds(comparison, parameter1, parameter2);
			fail(comparison + " took " + parameter1 + ", " + parameter2);
		} catch (IllegalArgumentException expected) {
		}
	}
}
