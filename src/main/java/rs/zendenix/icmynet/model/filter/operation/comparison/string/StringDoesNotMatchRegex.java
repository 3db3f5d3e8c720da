/*
 * Negates StringMatchesRegex.wholeMatch; a bad pattern still throws rather than holding.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.string;

public class StringDoesNotMatchRegex extends StringComparison {

	public StringDoesNotMatchRegex() {
		super("does not match");
	}

	@Override
	boolean matches(String value, String parameter) {
		return !StringMatchesRegex.wholeMatch(value, parameter);
	}
}
