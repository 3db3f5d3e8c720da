package rs.zendenix.icmynet.model.filter.operation.comparison.string;

import com.google.gwt.regexp.shared.RegExp;

public class StringMatchesRegex extends StringComparison {

	public StringMatchesRegex() {
		super("matches");
	}

	@Override
	boolean matches(String value, String parameter) {
		return wholeMatch(value, parameter);
	}

	/** Whether the whole value matches the pattern; a bad pattern is an IllegalArgumentException. */
	static boolean wholeMatch(String value, String pattern) {
		RegExp regExp;
		try {
			regExp = RegExp.compile("^(?:" + pattern + ")$");
		} catch (RuntimeException e) {
			throw new IllegalArgumentException("Bad pattern: " + pattern);
		}
		return regExp.test(value);
	}
}
