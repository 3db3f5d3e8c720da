package rs.zendenix.icmynet.filter.client;

/**
 * Thrown when a model breaks a validation rule.
 */
public class ValidationException extends Exception {

	public ValidationException(String message) {
		super(message);
	}
}
