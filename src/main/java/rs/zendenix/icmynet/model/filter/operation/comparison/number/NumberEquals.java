/*
 * Numeric equality by Double.compare, so 0.0 and -0.0 count as different.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.number;

public class NumberEquals extends NumberComparison {

	public NumberEquals() {
		super("=");
	}

	@Override
	boolean holds(int comparison) {
		return comparison == 0;
	}
}
