/*
 * Builds a fresh array of eight criterion fields on each call. Each field lists its comparison
 * names in offer order, with the way each one's argument is entered. Every name used here matches
 * a comparison class registered in Comparison, which is what SimpleCriterion.eval looks up.
 */
package rs.zendenix.icmynet.model.filter.config;

import rs.zendenix.icmynet.model.filter.CriterionField;
import rs.zendenix.icmynet.model.filter.Field.ArgumentType;

/**
 * The fields that the program's filter builder offers, each with its comparisons.
 */
public class FilterConfig {

	/**
	 * Shared groups of comparison names; inputs adds a group's names in array order, each entered
	 * as INPUT.
	 */
	private static final String[] ADDRESS = { "AddressEquals", "AddressNotEqual", "AddressInRange", "AddressInSubnet" };
	private static final String[] NUMBER = { "NumberEquals", "NumberNotEqual", "NumberGreaterThan",
			"NumberGreaterThanOrEqual", "NumberLessThan", "NumberLessThanOrEqual", "NumberBetween", "NumberMaskedEquals" };
	private static final String[] FIELD = { "FieldEquals", "FieldNotEqual", "FieldGreater", "FieldGreaterOrEqual",
			"FieldLess", "FieldLessOrEqual" };
	private static final String[] STRING = { "StringContains", "StringContainsCI", "StringDoesNotContain",
			"StringStartsWith", "StringDoesNotStartWith", "StringEndsWith", "StringDoesNotEndWith", "StringEqualsCS",
			"StringEqualsCI", "StringNotEqual", "StringMatchesRegex", "StringDoesNotMatchRegex", "ObjectIsNull",
			"ObjectIsNotNull" };
	private static final String[] OID = { "OidKnown", "OidUnknown", "OidValueExists", "OidValueNotExists",
			"OidValueComparison" };

	public CriterionField[] getFilterFields() {
		// The port fields add PortIs as SUGGEST before inputs runs, so PortIs comes first in
		// getTypes. The fields of category "address" or "port" also get the FIELD group, while
		// protocol and dscp list only their own names.
		return new CriterionField[] {
				inputs(new CriterionField("src_addr", "Source address", "address"), ADDRESS, FIELD),
				inputs(new CriterionField("dst_addr", "Destination address", "address"), ADDRESS, FIELD),
				inputs(new CriterionField("src_port", "Source port", "port").addType("PortIs", ArgumentType.SUGGEST),
						NUMBER, FIELD),
				inputs(new CriterionField("dst_port", "Destination port", "port").addType("PortIs",
						ArgumentType.SUGGEST), NUMBER, FIELD),
				new CriterionField("protocol", "Protocol", "").addType("ProtocolIs", ArgumentType.SELECT),
				new CriterionField("dscp", "DSCP", "").addType("DscpIs", ArgumentType.SELECT)
						.addType("NumberMaskedEquals", ArgumentType.INPUT),
				inputs(new CriterionField("message", "Message", ""), STRING),
				inputs(new CriterionField("trap_oid", "Trap OID", ""), OID) };
	}

	/** Adds the comparisons, each with typed arguments. */
	private static CriterionField inputs(CriterionField field, String[]... comparisons) {
		// Types is a LinkedHashMap, so a name added twice keeps its first place but takes the last
		// type.
		for (String[] group : comparisons) {
			for (String comparison : group) {
				field.addType(comparison, ArgumentType.INPUT);
			}
		}
		return field;
	}
}
