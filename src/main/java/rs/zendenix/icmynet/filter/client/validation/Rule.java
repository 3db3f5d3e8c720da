package rs.zendenix.icmynet.filter.client.validation;

import java.util.Arrays;
import java.util.List;

import rs.zendenix.icmynet.filter.client.ValidationException;
import rs.zendenix.icmynet.model.filter.Validateable;
import rs.zendenix.icmynet.view.commons.input.validator.ValueValidator;

/**
 * Class that represents rule for object validation. Rules are put
 * inside of @see Validator object. 
 * Rules might have or not provided ValueValidators and every Rule
 * must provide FieldName for validation. 
 * Use ValueValidator if rule needs to check field for particular 
 * String format and does not need to have implementation of 
 * particular validation (like application specific rules)
 */
public abstract class Rule {

	/**
	 * The rule is registered under each of these names; when the array comes from the varargs,
	 * zero names means Validator files the rule under no key.
	 */
	private String field_name[];
	private List<ValueValidator> value_validators;
	
	/**
	 * 
	 * @param value - array of ValueValidators 
	 * @param field_name - name of the field or object to which this rule applies
	 */
	public Rule(ValueValidator[] value, String...field_name) {
		this.field_name = field_name;
		// Arrays.asList gives a fixed-size list backed by the caller's array, so later writes to
		// that array's elements change which validators run. A null array means no validators.
		this.value_validators = value == null ? null : Arrays.asList(value);
	}
	
	protected String[] getFieldName() {
		return this.field_name;
	}
	
	/** 
	 * This method carries out validation of the Validateable object
	 * according to the rules. Every particular implementation of
	 * this method must implement this method according to the domain
	 * specific concepts 
	 * @param object object to validate
	 * @return true if the object satisfies the rule
	 * @throws ValidationException if validation fails
	 */
	abstract public boolean validate(Validateable object) throws ValidationException;
	
	/**
	 * This method fetches value_validators and runs validation 
	 * between validation value provides in string format - query
	 * @param value validation value
	 */
	public void validateValue(String value) throws ValidationException {
		String error = null;
		if(value_validators != null) {
			for(ValueValidator v : value_validators) {
				// A null result means the value passed. Validators run in list order, and the
				// first message stops the loop, so later validators are not run.
				if((error = v.validate(value)) != null) {
					throw new ValidationException(error);
				}
			}
		}
	}
}
