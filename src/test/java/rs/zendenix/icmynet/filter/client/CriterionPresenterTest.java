/*
 * Checks the one-line text that CriterionPresenter builds for a tree whose root keeps its default
 * AND and holds a NAND group and an OR group.
 */
package rs.zendenix.icmynet.filter.client;

import java.util.HashMap;
import java.util.Map;

import rs.zendenix.icmynet.filter.client.util.CriterionPresenter;
import rs.zendenix.icmynet.model.filter.CompositeCriterion;
import rs.zendenix.icmynet.model.filter.operation.logical.LogicalOp;

public class CriterionPresenterTest extends WidgetTestCase {

	public void testCriterionAsText() {
		CompositeCriterion all = new CompositeCriterion();
		all.addCriterion(criterion("src_addr", "AddressEquals", "10.0.0.1", "ignored"));
		CompositeCriterion none = new CompositeCriterion();
		none.setOp(LogicalOp.NAND);
		// The NAND group's child is expected with a NOT before it.
		none.addCriterion(criterion("dst_port", "NumberBetween", "1", "1024"));
		all.addCriterion(none);
		CompositeCriterion any = new CompositeCriterion();
		any.setOp(LogicalOp.OR);
		// With no parameters, the expected text has two spaces after is_empty.
		any.addCriterion(criterion("message", "ObjectIsNull", null, null));
		any.addCriterion(criterion("message", "StringMatchesRegex", "link down", null));
		all.addCriterion(any);

		// Only src_addr is renamed, and the expected text turns the space in its name into an
		// underscore; dst_port and message keep their field names.
		Map<String, String> names = new HashMap<String, String>();
		names.put("src_addr", "Source address");
		assertEquals("AND( Source_address is \"10.0.0.1\" AND NAND( NOT dst_port between \"1\", \"1024\" ) "
				+ "AND OR( message is_empty  OR message matches \"link down\" ) )",
				CriterionPresenter.getDisplayName(names, all));
	}
}
