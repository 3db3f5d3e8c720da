/*
 * Evaluates groups of port criteria against a map where "port" is "80", so a child built with "80"
 * holds and one built with "22" does not. The tests cover how AND, OR and NAND combine children,
 * the results of empty groups, ownership and naming of nested groups, and the rejection of unknown
 * comparison names at evaluation time.
 */
package rs.zendenix.icmynet.model.filter;

import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;
import rs.zendenix.icmynet.model.filter.operation.logical.LogicalOp;

public class CompositeCriterionTest extends TestCase {

	private final Map<String, Property> data = new HashMap<String, Property>();

	@Override
	protected void setUp() {
		data.put("port", new Property("port", "80"));
	}

	public void testAllAnyAndNoneOfOverTheirChildren() {
		assertEquals("all of", false, eval(LogicalOp.AND, true, false));
		assertEquals("all of", true, eval(LogicalOp.AND, true, true));
		assertEquals("any of", true, eval(LogicalOp.OR, false, true));
		assertEquals("any of", false, eval(LogicalOp.OR, false, false));
		// NAND acts as "none of", not as a negated AND: for children false and true it gives
		// false, where NOT(false AND true) would be true.
		assertEquals("none of", false, eval(LogicalOp.NAND, false, true));
		assertEquals("none of", true, eval(LogicalOp.NAND, false, false));
	}

	/**
	 * With no children, AND and NAND hold and OR does not.
	 */
	public void testEmptyGroups() {
		assertEquals(true, eval(LogicalOp.AND));
		assertEquals(false, eval(LogicalOp.OR));
		assertEquals(true, eval(LogicalOp.NAND));
	}

	public void testNestedGroupsAndTheirText() {
		CompositeCriterion root = group(LogicalOp.OR, false);
		CompositeCriterion none = group(LogicalOp.NAND, false);
		root.addCriterion(none);
		assertSame(root, none.getOwner());
		// The root has a failing port child and an empty NAND child; the empty NAND holds, so the
		// OR root holds.
		assertTrue(root.eval(data));
		// The test expects this flag to be true for a NAND with no children and false once it has
		// one.
		assertTrue(none.isNegativeOpWithOneArgument());
		assertEquals("NAND", none.getName());

		none.addCriterion(port("80"));
		assertFalse(none.isNegativeOpWithOneArgument());
		// Once its port-80 child holds, "none of" fails, and the root's only other child fails
		// too.
		assertFalse(root.eval(data));
		root.removeCriterion(none);
		// The root keeps only its own port-22 child after the nested group is removed.
		assertEquals(1, root.getCriterionsCount());
	}

	public void testUnknownComparisonIsRejected() {
		SimpleCriterion criterion = port("80");
		// setOp accepts any name; the unknown comparison is only rejected when eval looks it up.
		criterion.setOp("NoSuchComparison");
		try {
			criterion.eval(data);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	/**
	 * Each boolean becomes one child that holds (port "80") or fails (port "22").
	 */
	private boolean eval(LogicalOp op, boolean... children) {
		return group(op, children).eval(data);
	}

	private static CompositeCriterion group(LogicalOp op, boolean... children) {
		CompositeCriterion group = new CompositeCriterion();
		group.setOp(op);
		for (boolean holds : children) {
			group.addCriterion(port(holds ? "80" : "22"));
		}
		return group;
	}

	private static SimpleCriterion port(String port) {
		SimpleCriterion criterion = new SimpleCriterion();
		criterion.setFieldName("port");
		criterion.setOp("NumberEquals");
		criterion.setFieldParam1(port);
		return criterion;
	}
}
