/*
 * Holds when the field's value is at least the other field's, numerically or as text.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.field;

public class FieldGreaterOrEqual extends FieldComparison {

	public FieldGreaterOrEqual() {
		super("at least field");
	}

	@Override
	boolean holds(int comparison) {
		return comparison >= 0;
	}
}
