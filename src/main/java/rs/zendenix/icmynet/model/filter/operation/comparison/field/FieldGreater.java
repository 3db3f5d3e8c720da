/*
 * Holds when the field's value is above the other's, e.g. 10 above 9 as numbers.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.field;

public class FieldGreater extends FieldComparison {

	public FieldGreater() {
		super("greater than field");
	}

	@Override
	boolean holds(int comparison) {
		return comparison > 0;
	}
}
