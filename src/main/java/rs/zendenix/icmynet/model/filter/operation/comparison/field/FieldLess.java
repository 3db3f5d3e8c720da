/*
 * Holds when the field's value is below the other's, e.g. 9 below 10 as numbers.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.field;

public class FieldLess extends FieldComparison {

	public FieldLess() {
		super("less than field");
	}

	@Override
	boolean holds(int comparison) {
		return comparison < 0;
	}
}
