package rs.zendenix.icmynet.view.commons.input;

/**
 * Thrown when what was entered fails its check.
 */
public class InvalidInputException extends Exception {

	public InvalidInputException(String message) {
		super(message);
	}
}
