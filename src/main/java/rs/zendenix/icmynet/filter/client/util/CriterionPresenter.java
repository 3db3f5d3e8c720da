package rs.zendenix.icmynet.filter.client.util;

import java.util.Map;

import rs.zendenix.icmynet.model.filter.CompositeCriterion;
import rs.zendenix.icmynet.model.filter.Criterion;
import rs.zendenix.icmynet.model.filter.SimpleCriterion;
import rs.zendenix.icmynet.model.filter.operation.comparison.Comparison;

/**
 * Provides client-specific view of filter criterion in a form that can be easily parsed again as a criteria string.
 */
public class CriterionPresenter {
  /**
   * Gets string representation of a criterion.
   * 
   * @param replacementMap to apply with {@link #replaceUsingMap} to each object in the criterion tree.
   * @param criterion to get display name of.
   * @return String representing the criterion.
   */
  static public String getDisplayName(Map<String, String> replacementMap, Criterion criterion) {
    // CompositeCriterion is tested first. A null criterion reaches the else branch and throws
    // NullPointerException.
    if (criterion instanceof CompositeCriterion) {
      return compositeToString(replacementMap, (CompositeCriterion) criterion);
    }
    else if (criterion instanceof SimpleCriterion) {
      return simpleToString(replacementMap, (SimpleCriterion) criterion);
    }
    else {
      return criterion.toString();
    }
  }

  /**
   * Gets string representation of a simple criterion. The end result is a simple expression that looks like
   * <i>field op param(s)</i>, whereas detailed behavior depends on the actual operation and its number of parameters. 
   * @param replacementMap to apply on the field name using {@link #replaceUsingMap}.
   * @param criterion to get display name of.
   * @return String representing the criterion.
   */
  private static String simpleToString(Map<String, String> replacementMap, SimpleCriterion criterion) {
    Comparison operation = Comparison.getComparison(criterion.getOp());
    // Map keys must match the raw field name as stored, spaces included, because the lookup runs
    // before spaces become underscores.
    String fieldName = replaceUsingMap(replacementMap, criterion.getFieldName()); // map before replacing spaces
    String operationDisplayName = ComparisonPresenter.getDisplayName(operation);
    
    // Field and operation must each stay a single token in the "field op params" layout, so their
    // spaces become underscores, while parameters are quoted and keep theirs. For example, field
    // "a b" with label "x y" and params p, q gives: a_b x_y "p", "q"
    String fieldNoSpace = replaceSpaceInExpression(fieldName); 
    String operationNoSpace = replaceSpaceInExpression(operationDisplayName);

    StringBuilder sb = new StringBuilder();
    sb.append(fieldNoSpace).append(" "); // field name
    sb.append(operationNoSpace).append(" "); // operation name
    
    // get number of parameters
    int argNum = operation.getNumberOfRequiredParameters();
    // A parameter is written only if the operation requires it and it is not null. Surplus stored
    // parameters are dropped: with one required parameter, param2 never appears.
    boolean hasParam1 = argNum > 0 && criterion.getFieldParam1() != null;
    boolean hasParam2 = argNum > 1 && criterion.getFieldParam2() != null;

    // With no parameters the result ends in the trailing space left after the operation name.
    if (hasParam1 || hasParam2) {
      if (hasParam1) {
        sb.append("\"").append(criterion.getFieldParam1()).append("\""); // param1 as text in quotes
      }
      // The comma appears only when both parameters are present. If param1 is null but param2 is
      // not, param2 is written alone.
      if (hasParam1 && hasParam2) {
        sb.append(", "); // comma separator
      }
      if (hasParam2) {
        sb.append("\"").append(criterion.getFieldParam2()).append("\""); // param2 as text in quotes
      }
    }

    return sb.toString();
  }
  
  /**
   * Gets string representation of a composite criterion. The end result is a simple expression that looks like
   * <i>name(expression [op expression...])</i>, whereas name is basic operation name, and each expression is string
   * representation of one of the sub-criteria.
   * @param replacementMap to apply with {@link #replaceUsingMap} to each object in the criterion tree.
   * @param criterion to get display name of.
   * @return String representing the criterion.  
   */
  private static String compositeToString(Map<String, String> replacementMap, CompositeCriterion criterion) {
    // For name N, operator O and children A and B the result is "N( A O B )". With no children it
    // is "N()".
    StringBuilder sb = new StringBuilder();
    sb.append(criterion.getName());
    sb.append("(");
    int i = 0;
    for (Criterion c : criterion.getCriterions()) {
      // This is checked for each child, so every child gets its own NOT, and the operator is never
      // written. One child A gives "N( NOT A )".
      if (criterion.isNegativeOpWithOneArgument()) {
        sb.append(" NOT"); // no need to append actual operator since we have just one argument anyway 
      }
      else if (i > 0) {
        String operation = criterion.getOp().toString();
        sb.append(operation);
      }
      sb.append(" ");
      // Recursing through getDisplayName puts nested composites in their own parentheses and
      // applies the same replacementMap at every depth.
      sb.append(getDisplayName(replacementMap, c));
      sb.append(" ");
      i++;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Replaces input string using map argument, or leaves it as is if mapping not defined.
   * @param replacementMap for replacing
   * @param fieldName value to try replacing
   * @return if fieldName is in the map, its replaced value; otherwise fieldName argument passed.
   */
  private static String replaceUsingMap(Map<String, String> replacementMap, String fieldName) {
    // replacementMap must not be null. A key mapped to a null value is treated like a missing key,
    // and the name stays unchanged.
    String replaceValue = replacementMap.get(fieldName);
    if (replaceValue != null) {
      return replaceValue;
    } else {
      return fieldName;
    }
  }

  /**
   * Replaces spaces in an expression.
   * @param expression on which to replace spaces with underscores.
   * @return string with spaces replaced with "_".
   */
  private static String replaceSpaceInExpression(String expression) {
    // A null expression throws NullPointerException here, so neither the field name nor the
    // operation display name may be null.
    return expression.replace(" ", "_");
  }

}
