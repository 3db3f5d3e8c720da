/*
 * A leaf operand holding a field name, "" by default, and a value, null until set. toString joins
 * them with a space, e.g. "bytes 1024", and prints "null" for an unset value.
 */
package rs.zendenix.icmynet.model.expression;

import rs.zendenix.icmynet.model.filter.Validateable;

/**
 * An operand: a field and its value.
 */
public class SimpleExpression extends Expression implements Validateable {

	private String fieldName = "";
	private String fieldValue;

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}

	@Override
	public boolean isComposite() {
		return false;
	}

	@Override
	public String toString() {
		return fieldName + " " + fieldValue;
	}
}
