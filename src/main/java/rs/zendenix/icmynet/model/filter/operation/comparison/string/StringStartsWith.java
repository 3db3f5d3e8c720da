/*
 * Case-sensitive prefix test of the field's value against parameter 1.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.string;

public class StringStartsWith extends StringComparison {

	public StringStartsWith() {
		super("starts with");
	}

	@Override
	boolean matches(String value, String parameter) {
		return value.startsWith(parameter);
	}
}
