/*
 * Holds when the field's number is at or above the parameter: 5 holds against 5.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.number;

public class NumberGreaterThanOrEqual extends NumberComparison {

	public NumberGreaterThanOrEqual() {
		super(">=");
	}

	@Override
	boolean holds(int comparison) {
		return comparison >= 0;
	}
}
