/*
 * Turns a filter Comparison into the operator text shown in the client, for example in the
 * criterion strings built by CriterionPresenter, which then replaces any spaces in that text with
 * underscores. A single chain of instanceof tests runs in a fixed order, and the first type that
 * matches decides the result. Most branches return a localized string from the shared
 * CommonsMessages.instance bundle. The numeric comparisons, OidValueComparison and any type not
 * listed return the comparison's own getDisplayName() instead. Some different types share one
 * label, so the returned text alone cannot always tell which comparison produced it.
 */
package rs.zendenix.icmynet.filter.client.util;

import rs.zendenix.icmynet.model.filter.operation.comparison.Comparison;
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
import rs.zendenix.icmynet.view.commons.locale.CommonsMessages;

/**
 * Provides client-specific view of comparison elements in a form that can be easily parsed again as a simple criteria
 * string.
 */
public class ComparisonPresenter {
  /**
   * Gets displayable name or label for a comparison.
   * @param comparison to get display name of.
   * @return String representing the comparison.
   */
  static public String getDisplayName(Comparison comparison) {
    // The order of these tests matters only where one of these types extends another. In that case
    // the branch that comes first wins, so a new subtype must be tested before its parent to get
    // its own label.
    if (comparison instanceof FieldEquals) {
      // Each localized label is read through the static CommonsMessages.instance. Every call
      // therefore returns text for whatever locale that bundle was created with.
      return CommonsMessages.instance.mainPanelCompareFieldEquals();
    }
    else if (comparison instanceof FieldGreater) {
      return CommonsMessages.instance.mainPanelCompareFieldGreater();
    }
    else if (comparison instanceof FieldGreaterOrEqual) {
      return CommonsMessages.instance.mainPanelCompareFieldGreaterOrEqual();
    }
    else if (comparison instanceof FieldLess) {
      return CommonsMessages.instance.mainPanelCompareFieldLess();
    }
    else if (comparison instanceof FieldLessOrEqual) {
      return CommonsMessages.instance.mainPanelCompareFieldLessOrEqual();
    }
    else if (comparison instanceof FieldNotEqual) {
      return CommonsMessages.instance.mainPanelCompareFieldNotEqual();
    }
    else if (comparison instanceof AddressEquals) {
      return CommonsMessages.instance.mainPanelCompareAddressEquals();
    }
    else if (comparison instanceof AddressInRange) {
      return CommonsMessages.instance.mainPanelCompareAddressIsInRange();
    }
    else if (comparison instanceof AddressInSubnet) {
      return CommonsMessages.instance.mainPanelCompareAddressIsInSubnet();
    }
    else if (comparison instanceof AddressNotEqual) {
      return CommonsMessages.instance.mainPanelCompareAddressNotEqual();
    }
    else if (comparison instanceof DscpIs) {
      // DscpIs gets the generic "is" label, the same one ProtocolIs gets further down. A caller
      // cannot tell these two comparisons apart by their label alone.
      return CommonsMessages.instance.mainPanelCompareIs();
    }
    else if (comparison instanceof PortIs) {
      // PortIs has its own message rather than the generic "is" label that DscpIs and ProtocolIs
      // share.
      return CommonsMessages.instance.mainPanelComparePortIs();
    }
    else if (comparison instanceof ProtocolIs) {
      return CommonsMessages.instance.mainPanelCompareIs();
    }
    else if (comparison instanceof NumberBetween) {
      // NumberBetween takes a localized label, unlike the other numeric comparisons around it. In
      // CriterionPresenter it is the case that can print two quoted parameters joined by a comma.
      return CommonsMessages.instance.mainPanelCompareNumberBetween();
    }
    else if (comparison instanceof NumberEquals) {
      // Plain numeric comparisons bypass the message bundle and use the model's own display name.
      // That text is not localized here.
      return comparison.getDisplayName();
    }
    else if (comparison instanceof NumberGreaterThan) {
      return comparison.getDisplayName();
    }
    else if (comparison instanceof NumberGreaterThanOrEqual) {
      return comparison.getDisplayName();
    }
    else if (comparison instanceof NumberLessThan) {
      return comparison.getDisplayName();
    }
    else if (comparison instanceof NumberLessThanOrEqual) {
      return comparison.getDisplayName();
    }
    else if (comparison instanceof NumberMaskedEquals) {
      // NumberMaskedEquals is labelled as a bitmask test rather than as a numeric equality, even
      // though it sits among the numeric comparisons.
      return CommonsMessages.instance.mainPanelCompareBitmask();
    }
    else if (comparison instanceof NumberNotEqual) {
      return comparison.getDisplayName();
    }
    else if (comparison instanceof ObjectIsNotNull) {
      // ObjectIsNotNull and ObjectIsNull are tested before the SNMP and string types. This order
      // only matters if one of those types extends them.
      return CommonsMessages.instance.mainPanelCompareIsNotNull();
    }
    else if (comparison instanceof ObjectIsNull) {
      return CommonsMessages.instance.mainPanelCompareIsNull();
    }
    else if (comparison instanceof OidKnown) {
      // OidKnown shares its "exists" label with OidValueExists, and OidUnknown shares its "not
      // exists" label with OidValueNotExists. The displayed text is therefore the same for both
      // kinds of OID check.
      return CommonsMessages.instance.mainPanelCompareExists();
    }
    else if (comparison instanceof OidUnknown) {
      return CommonsMessages.instance.mainPanelCompareNotExists();
    }
    else if (comparison instanceof OidValueComparison) {
      // OidValueComparison falls back to the model's own name, the same way the numeric
      // comparisons do.
      return comparison.getDisplayName();
    }
    else if (comparison instanceof OidValueExists) {
      return CommonsMessages.instance.mainPanelCompareExists();
    }
    else if (comparison instanceof OidValueNotExists) {
      return CommonsMessages.instance.mainPanelCompareNotExists();
    }
    else if (comparison instanceof StringContains) {
      // StringContains (case-sensitive by name) and StringContainsCI both map to one label. The
      // case-sensitivity difference is not visible in the displayed text.
      return CommonsMessages.instance.mainPanelCompareStringContains();
    }
    else if (comparison instanceof StringContainsCI) {
      return CommonsMessages.instance.mainPanelCompareStringContains();
    }
    else if (comparison instanceof StringDoesNotContain) {
      return CommonsMessages.instance.mainPanelCompareStringDoesNotContain();
    }
    else if (comparison instanceof StringDoesNotEndWith) {
      return CommonsMessages.instance.mainPanelCompareStringDoesNotEndWith();
    }
    else if (comparison instanceof StringDoesNotMatchRegex) {
      // The two regex comparisons each have their own label. They are not folded into the contains
      // or equals labels.
      return CommonsMessages.instance.mainPanelCompareStringDoesNotMatchRegex();
    }
    else if (comparison instanceof StringDoesNotStartWith) {
      return CommonsMessages.instance.mainPanelCompareStringDoesNotStartWith();
    }
    else if (comparison instanceof StringEndsWith) {
      return CommonsMessages.instance.mainPanelCompareStringEndsWith();
    }
    else if (comparison instanceof StringEqualsCI) {
      // StringEqualsCI and StringEqualsCS share the equals label, so the displayed text does not
      // show whether case is ignored.
      return CommonsMessages.instance.mainPanelCompareStringEquals();
    }
    else if (comparison instanceof StringEqualsCS) {
      return CommonsMessages.instance.mainPanelCompareStringEquals();
    }
    else if (comparison instanceof StringMatchesRegex) {
      return CommonsMessages.instance.mainPanelCompareStringMatchesRegex();
    }
    else if (comparison instanceof StringNotEqual) {
      // StringNotEqual has its own message, separate from the equals label used by both case
      // variants above.
      return CommonsMessages.instance.mainPanelCompareStringNotEqual();
    }
    else if (comparison instanceof StringStartsWith) {
      return CommonsMessages.instance.mainPanelCompareStringStartsWith();
    }
    else {
      // Any comparison type not listed above uses its own getDisplayName(). A null argument fails
      // every instanceof test and reaches this line, where the call throws a NullPointerException.
      return comparison.getDisplayName();
    }
  }
}
