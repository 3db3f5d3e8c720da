package rs.zendenix.icmynet.model.expression.operation;

/**
 * The operation of a composite expression, with the sign it is shown by.
 */
public enum ArithmeticOp {
	ADD("+"), SUBTRACT("-"), MULTIPLY("*"), DIVIDE("/");

	private final String display;

	ArithmeticOp(String display) {
		this.display = display;
	}

	public String getDisplay() {
		return display;
	}
}
