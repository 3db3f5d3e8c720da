/*
 * Holds when the field's value is at most the other field's, numerically or as text.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.field;

public class FieldLessOrEqual extends FieldComparison {

	public FieldLessOrEqual() {
		super("at most field");
	}

	@Override
	boolean holds(int comparison) {
		return comparison <= 0;
	}
}
