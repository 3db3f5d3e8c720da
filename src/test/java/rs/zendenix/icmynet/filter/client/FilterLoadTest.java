/*
 * Loads a stored two-level criterion tree (a port range plus an OR group holding a protocol test
 * and a field-to-field test) into a builder. It then checks that the builder keeps the very
 * criterion objects it was given and redraws one row per criterion, with the stored values
 * selected. Edits made through the redrawn widgets must write into those loaded objects.
 */
package rs.zendenix.icmynet.filter.client;

import com.google.gwt.user.client.ui.SuggestBox;
import com.google.gwt.user.client.ui.TreeItem;

import rs.zendenix.icmynet.model.filter.CompositeCriterion;
import rs.zendenix.icmynet.model.filter.operation.logical.LogicalOp;

public class FilterLoadTest extends WidgetTestCase {

	public void testLoadRebuildsTheRowsAsStored() {
		CompositeCriterion all = new CompositeCriterion();
		all.addCriterion(criterion("dst_port", "NumberBetween", "1", "1024"));
		CompositeCriterion any = new CompositeCriterion();
		any.setOp(LogicalOp.OR);
		any.addCriterion(criterion("protocol", "ProtocolIs", "UDP", null));
		any.addCriterion(criterion("src_addr", "FieldEquals", "dst_addr", null));
		all.addCriterion(any);

		FilterBuilder fb = programBuilder();
		// The root item is collapsed and reopened before the load; the NAND check below expects
		// the root's operator list to write into the loaded criterion afterwards, not into the one
		// it replaced.
		fb.getRootTreeItem().setState(false, true);
		fb.getRootTreeItem().setState(true, true);
		fb.load(all);
		assertSame(all, fb.getCriterion());
		assertEquals(2, all.getCriterionsCount());
		// Loading only draws the rows; it must not append the children again, so both groups keep
		// two children.
		assertEquals("loaded criteria are not added again", 2, any.getCriterionsCount());

		TreeItem root = fb.getRootTreeItem();
		TreeItem range = root.getChild(0);
		assertEquals("dst_port", selectedValue(part(range, FIELD)));
		assertEquals("NumberBetween", selectedValue(part(range, COMPARISON)));
		assertEquals("1024", ((SuggestBox) part(range, TEXT_2)).getText());
		TreeItem group = root.getChild(1);
		// Index 0 of a group row is its logical operator list, not the FIELD list of a criterion
		// row.
		assertEquals("OR", selectedValue(part(group, 0)));
		choose(part(root, 0), "NAND");
		assertEquals("the loaded root's own list, after the old root was collapsed", LogicalOp.NAND, all.getOp());
		assertEquals("UDP", selectedValue(part(group.getChild(0), CHOICE_1)));
		assertEquals("dst_addr", selectedValue(part(group.getChild(1), ARG_FIELD)));
		// The text joins field, comparison and parameters with spaces; a null second parameter is
		// left out, as in the two group rows below.
		assertEquals("dst_port NumberBetween 1 1024", all.getCriterions().get(0).toString());
		assertEquals("protocol ProtocolIs UDP", any.getCriterions().get(0).toString());
		assertEquals("src_addr FieldEquals dst_addr", any.getCriterions().get(1).toString());
	}
}
