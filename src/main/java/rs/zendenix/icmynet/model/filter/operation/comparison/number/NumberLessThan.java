/*
 * Holds when the field's number lies strictly below the parameter.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.number;

public class NumberLessThan extends NumberComparison {

	public NumberLessThan() {
		super("<");
	}

	@Override
	boolean holds(int comparison) {
		return comparison < 0;
	}
}
