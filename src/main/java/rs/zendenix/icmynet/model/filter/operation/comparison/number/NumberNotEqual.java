/*
 * Holds for any number other than the parameter; a non-number still fails.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.number;

public class NumberNotEqual extends NumberComparison {

	public NumberNotEqual() {
		super("!=");
	}

	@Override
	boolean holds(int comparison) {
		return comparison != 0;
	}
}
