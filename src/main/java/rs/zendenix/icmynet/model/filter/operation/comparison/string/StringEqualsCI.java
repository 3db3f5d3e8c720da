/*
 * Equality of value and parameter 1 with case ignored, via equalsIgnoreCase.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.string;

public class StringEqualsCI extends StringComparison {

	public StringEqualsCI() {
		super("equals, any case");
	}

	@Override
	boolean matches(String value, String parameter) {
		return value.equalsIgnoreCase(parameter);
	}
}
