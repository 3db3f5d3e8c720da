/*
 * Case-sensitive substring test of the field's value against parameter 1.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.string;

public class StringContains extends StringComparison {

	public StringContains() {
		super("contains");
	}

	@Override
	boolean matches(String value, String parameter) {
		return value.contains(parameter);
	}
}
