/*
 * Ignores case by lowering both value and parameter before the substring test.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.string;

public class StringContainsCI extends StringComparison {

	public StringContainsCI() {
		super("contains, any case");
	}

	@Override
	boolean matches(String value, String parameter) {
		return value.toLowerCase().contains(parameter.toLowerCase());
	}
}
