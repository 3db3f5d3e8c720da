/*
 * Holds when parameter 1 is absent from the value; a missing field still fails.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.string;

public class StringDoesNotContain extends StringComparison {

	public StringDoesNotContain() {
		super("does not contain");
	}

	@Override
	boolean matches(String value, String parameter) {
		return !value.contains(parameter);
	}
}
