package rs.zendenix.icmynet.model.filter;

/**
 * A model object that a Validator checks; its rules are filed under the field name.
 */
public interface Validateable {

	String getFieldName();
}
