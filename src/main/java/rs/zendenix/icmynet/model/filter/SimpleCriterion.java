/*
 * A leaf criterion made of a field name, a comparison name and up to two parameters. eval looks
 * the comparison up by name and lets it judge this criterion against the properties.
 */
package rs.zendenix.icmynet.model.filter;

import java.util.Map;

import rs.zendenix.icmynet.model.filter.operation.comparison.Comparison;

/**
 * One comparison of a field with its parameters; the comparison is named as in
 * Comparison.getComparison.
 */
public class SimpleCriterion extends Criterion implements Validateable {

	private String fieldName = "";
	private String op = "";
	private String fieldParam1;
	private String fieldParam2;

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getOp() {
		return op;
	}

	public void setOp(String op) {
		this.op = op;
	}

	public String getFieldParam1() {
		return fieldParam1;
	}

	public void setFieldParam1(String fieldParam1) {
		this.fieldParam1 = fieldParam1;
	}

	public String getFieldParam2() {
		return fieldParam2;
	}

	public void setFieldParam2(String fieldParam2) {
		this.fieldParam2 = fieldParam2;
	}

	@Override
	public boolean isComposite() {
		return false;
	}

	@Override
	public boolean eval(Map<String, Property> properties) {
		// The shared instance is found by class simple name; an unknown name, including the
		// default "", throws.
		Comparison comparison = Comparison.getComparison(op);
		if (comparison == null) {
			throw new IllegalArgumentException("Unknown comparison \"" + op + "\"");
		}
		return comparison.evaluate(this, properties);
	}

	@Override
	public String toString() {
		return fieldName + " " + op + (fieldParam1 == null ? "" : " " + fieldParam1)
				+ (fieldParam2 == null ? "" : " " + fieldParam2);
	}
}
