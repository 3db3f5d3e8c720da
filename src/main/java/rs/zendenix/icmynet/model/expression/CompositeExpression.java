/*
 * Groups child expressions in insertion order under one ArithmeticOp, which is ADD until set;
 * addExpression makes this composite the child's owner before appending it.
 */
package rs.zendenix.icmynet.model.expression;

import java.util.ArrayList;
import java.util.List;

import rs.zendenix.icmynet.model.expression.operation.ArithmeticOp;

/**
 * Operands joined by one arithmetic operation.
 */
public class CompositeExpression extends Expression {

	private ArithmeticOp op = ArithmeticOp.ADD;
	private final List<Expression> expressions = new ArrayList<Expression>();

	public ArithmeticOp getOp() {
		return op;
	}

	public void setOp(ArithmeticOp op) {
		this.op = op;
	}

	/**
	 * The live list is returned, so adding through it skips setting the owner.
	 */
	public List<Expression> getExpressions() {
		return expressions;
	}

	public int getExpressionCount() {
		return expressions.size();
	}

	public void addExpression(Expression expression) {
		expression.setOwner(this);
		expressions.add(expression);
	}

	/**
	 * The removed expression keeps this composite as its owner.
	 */
	public void removeExpression(Expression expression) {
		expressions.remove(expression);
	}

	@Override
	public boolean isComposite() {
		return true;
	}
}
