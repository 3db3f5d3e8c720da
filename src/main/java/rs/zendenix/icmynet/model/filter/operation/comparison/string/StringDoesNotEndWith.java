/*
 * Holds when the value lacks parameter 1 as its suffix; a missing field still fails.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.string;

public class StringDoesNotEndWith extends StringComparison {

	public StringDoesNotEndWith() {
		super("does not end with");
	}

	@Override
	boolean matches(String value, String parameter) {
		return !value.endsWith(parameter);
	}
}
