/*
 * Declares the builders' texts as GWT Messages, where each method yields its text for the active
 * locale and falls back to its @DefaultMessage. Comparison labels share the mainPanelCompare
 * prefix, while group labels and error texts share mainPanelFilter.
 */
package rs.zendenix.icmynet.view.commons.locale;

import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.Messages;

/**
 * The texts of the filter and expression builders.
 */
public interface CommonsMessages extends Messages {

	/**
	 * A field of an interface is static and final, so this one GWT.create result is shared by
	 * every caller.
	 */
	CommonsMessages instance = GWT.create(CommonsMessages.class);

	/**
	 * Two methods carry the default "is"; they are separate keys, so a locale may translate them
	 * apart.
	 */
	@DefaultMessage("is")
	String mainPanelCompareAddressEquals();

	@DefaultMessage("is in range")
	String mainPanelCompareAddressIsInRange();

	/**
	 * AddressInSubnet passes the same words as a literal to its superclass, so both places hold
	 * this text.
	 */
	@DefaultMessage("is in subnet")
	String mainPanelCompareAddressIsInSubnet();

	@DefaultMessage("is not")
	String mainPanelCompareAddressNotEqual();

	@DefaultMessage("masked equals")
	String mainPanelCompareBitmask();

	@DefaultMessage("exists")
	String mainPanelCompareExists();

	@DefaultMessage("equals field")
	String mainPanelCompareFieldEquals();

	@DefaultMessage("greater than field")
	String mainPanelCompareFieldGreater();

	@DefaultMessage("at least field")
	String mainPanelCompareFieldGreaterOrEqual();

	@DefaultMessage("less than field")
	String mainPanelCompareFieldLess();

	@DefaultMessage("at most field")
	String mainPanelCompareFieldLessOrEqual();

	@DefaultMessage("differs from field")
	String mainPanelCompareFieldNotEqual();

	@DefaultMessage("is")
	String mainPanelCompareIs();

	@DefaultMessage("is not empty")
	String mainPanelCompareIsNotNull();

	@DefaultMessage("is empty")
	String mainPanelCompareIsNull();

	@DefaultMessage("does not exist")
	String mainPanelCompareNotExists();

	@DefaultMessage("between")
	String mainPanelCompareNumberBetween();

	@DefaultMessage("port is")
	String mainPanelComparePortIs();

	@DefaultMessage("contains")
	String mainPanelCompareStringContains();

	@DefaultMessage("does not contain")
	String mainPanelCompareStringDoesNotContain();

	@DefaultMessage("does not end with")
	String mainPanelCompareStringDoesNotEndWith();

	@DefaultMessage("does not match")
	String mainPanelCompareStringDoesNotMatchRegex();

	@DefaultMessage("does not start with")
	String mainPanelCompareStringDoesNotStartWith();

	@DefaultMessage("ends with")
	String mainPanelCompareStringEndsWith();

	@DefaultMessage("equals")
	String mainPanelCompareStringEquals();

	@DefaultMessage("matches")
	String mainPanelCompareStringMatchesRegex();

	@DefaultMessage("does not equal")
	String mainPanelCompareStringNotEqual();

	@DefaultMessage("starts with")
	String mainPanelCompareStringStartsWith();

	/**
	 * FilterBuilderTest expects these three labels, in this order, as the items of the root's
	 * logical list.
	 */
	@DefaultMessage("All of")
	String mainPanelFilterAllOf();

	@DefaultMessage("Any of")
	String mainPanelFilterAnyOf();

	@DefaultMessage("None of")
	String mainPanelFilterNoneOf();

	/**
	 * ExpressionBuilderTest expects this exact text as the ValidationException message for a group
	 * with only one operand.
	 */
	@DefaultMessage("The operation needs at least two operands")
	String mainPanelFilterOperationNeedsOperands();

	@DefaultMessage("Untitled expression")
	String mainPanelFilterUntitledExpression();

	@DefaultMessage("Untitled filter")
	String mainPanelFilterUntitledFilter();

	/**
	 * {0} is replaced by the expression argument.
	 */
	@DefaultMessage("Error in expression: {0}")
	String mainPanelFilterErrorInExpression(String expression);
}
