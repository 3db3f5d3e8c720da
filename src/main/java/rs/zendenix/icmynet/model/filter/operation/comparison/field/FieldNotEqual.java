/*
 * Holds when the two field values differ: as numbers when both parse, else as text.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.field;

public class FieldNotEqual extends FieldComparison {

	public FieldNotEqual() {
		super("differs from field");
	}

	@Override
	boolean holds(int comparison) {
		return comparison != 0;
	}
}
