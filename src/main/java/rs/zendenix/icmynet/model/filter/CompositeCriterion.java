/*
 * Holds child criteria in insertion order under one LogicalOp, AND by default; addCriterion makes
 * this group the child's owner.
 */
package rs.zendenix.icmynet.model.filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rs.zendenix.icmynet.model.filter.operation.logical.LogicalOp;

/**
 * A group of criteria joined by a logical operation: all of (AND), any of (OR) or none of (NAND).
 */
public class CompositeCriterion extends Criterion {

	private LogicalOp op = LogicalOp.AND;
	private final List<Criterion> criterions = new ArrayList<Criterion>();

	public LogicalOp getOp() {
		return op;
	}

	public void setOp(LogicalOp op) {
		this.op = op;
	}

	public List<Criterion> getCriterions() {
		return criterions;
	}

	public int getCriterionsCount() {
		return criterions.size();
	}

	public void addCriterion(Criterion criterion) {
		criterion.setOwner(this);
		criterions.add(criterion);
	}

	public void removeCriterion(Criterion criterion) {
		criterions.remove(criterion);
	}

	/** The name of the operation, e.g. "AND". */
	public String getName() {
		return op.name();
	}

	public boolean isNegativeOpWithOneArgument() {
		return op == LogicalOp.NAND && criterions.size() == 1;
	}

	@Override
	public boolean isComposite() {
		return true;
	}

	@Override
	public boolean eval(Map<String, Property> properties) {
		// Children are evaluated in order. AND stops with false at the first failing child, OR
		// stops with true at the first holding one, and NAND stops with false at the first holding
		// one. After the loop AND and NAND hold and OR does not, so an empty group is true for AND
		// and NAND and false for OR. E.g. OR over [false, true] returns true at the second child.
		for (Criterion c : criterions) {
			boolean holds = c.eval(properties);
			if (op == LogicalOp.AND && !holds) {
				return false;
			}
			if (op == LogicalOp.OR && holds) {
				return true;
			}
			if (op == LogicalOp.NAND && holds) {
				return false;
			}
		}
		return op != LogicalOp.OR;
	}
}
