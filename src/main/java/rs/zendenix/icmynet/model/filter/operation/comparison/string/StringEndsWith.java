/*
 * Case-sensitive suffix test of the field's value against parameter 1.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.string;

public class StringEndsWith extends StringComparison {

	public StringEndsWith() {
		super("ends with");
	}

	@Override
	boolean matches(String value, String parameter) {
		return value.endsWith(parameter);
	}
}
