package rs.zendenix.icmynet.view.commons.input.validator;

/**
 * Checks a value given as text.
 */
public interface ValueValidator {

	/** Null when the value is valid, else the message that tells why not. */
	String validate(String value);
}
