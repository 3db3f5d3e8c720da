/*
 * Holds when the field's number is at or below the parameter: 5 holds against 5.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.number;

public class NumberLessThanOrEqual extends NumberComparison {

	public NumberLessThanOrEqual() {
		super("<=");
	}

	@Override
	boolean holds(int comparison) {
		return comparison <= 0;
	}
}
