/*
 * Holds when both field values compare equal: as numbers when both parse, else as text.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.field;

public class FieldEquals extends FieldComparison {

	public FieldEquals() {
		super("equals field");
	}

	@Override
	boolean holds(int comparison) {
		return comparison == 0;
	}
}
