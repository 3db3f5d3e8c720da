/*
 * Exact, case-sensitive equality of the field's value and parameter 1.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.string;

public class StringEqualsCS extends StringComparison {

	public StringEqualsCS() {
		super("equals");
	}

	@Override
	boolean matches(String value, String parameter) {
		return value.equals(parameter);
	}
}
