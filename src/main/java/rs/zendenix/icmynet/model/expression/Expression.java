package rs.zendenix.icmynet.model.expression;

/**
 * A node of an arithmetic expression tree.
 */
public abstract class Expression {

	private Expression owner;

	/** The composite that holds this expression, null for a root. */
	public Expression getOwner() {
		return owner;
	}

	void setOwner(Expression owner) {
		this.owner = owner;
	}

	public abstract boolean isComposite();
}
