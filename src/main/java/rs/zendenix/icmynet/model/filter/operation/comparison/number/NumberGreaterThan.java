/*
 * Holds when the field's number lies strictly above the parameter.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.number;

public class NumberGreaterThan extends NumberComparison {

	public NumberGreaterThan() {
		super(">");
	}

	@Override
	boolean holds(int comparison) {
		return comparison > 0;
	}
}
