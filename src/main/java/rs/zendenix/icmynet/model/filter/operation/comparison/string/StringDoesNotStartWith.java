/*
 * Holds when the value lacks parameter 1 as its prefix; a missing field still fails.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.string;

public class StringDoesNotStartWith extends StringComparison {

	public StringDoesNotStartWith() {
		super("does not start with");
	}

	@Override
	boolean matches(String value, String parameter) {
		return !value.startsWith(parameter);
	}
}
