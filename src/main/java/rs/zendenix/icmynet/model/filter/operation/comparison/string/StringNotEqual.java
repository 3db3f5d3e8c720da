/*
 * Holds when value and parameter 1 differ exactly; a missing field still fails.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.string;

public class StringNotEqual extends StringComparison {

	public StringNotEqual() {
		super("does not equal");
	}

	@Override
	boolean matches(String value, String parameter) {
		return !value.equals(parameter);
	}
}
