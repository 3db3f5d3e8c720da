/*
 * Drives a FilterBuilder through its row widgets and reads back both the tree and the
 * CompositeCriterion model it edits. The tests cover the root row, field and comparison lists,
 * input visibility, suggestions, adding and removing rows, collapsing, the validate button and
 * evaluate, with gwtTearDown emptying the page between them.
 */
package rs.zendenix.icmynet.filter.client;

import com.google.gwt.dom.client.Document;
import com.google.gwt.event.dom.client.DomEvent;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.SuggestBox;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.user.client.ui.Widget;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import rs.zendenix.icmynet.model.filter.CompositeCriterion;
import rs.zendenix.icmynet.model.filter.Property;
import rs.zendenix.icmynet.model.filter.SimpleCriterion;
import rs.zendenix.icmynet.model.filter.config.FilterConfig;
import rs.zendenix.icmynet.model.filter.operation.logical.LogicalOp;
import rs.zendenix.icmynet.view.commons.panel.events.LayoutUpdateEvent;

/**
 * The jobs of the program's page: a FilterBuilder built from FilterConfig, driven through its
 * widgets.
 */
public class FilterBuilderTest extends WidgetTestCase {

	/**
	 * Some tests put the builder, or the whole entry point, on RootPanel; clearing it keeps
	 * RootPanel widget 0 the new builder in the validate test.
	 */
	@Override
	protected void gwtTearDown() {
		RootPanel.get().clear();
	}

	/**
	 * A new builder shows a root row with the logical list and two add buttons but no remove
	 * button, plus one src_addr criterion row whose user object is the model's own criterion.
	 */
	public void testOnLoadShowsRootRowAndOneCriterionRow() {
		FilterBuilder fb = programBuilder();
		TreeItem root = fb.getRootTreeItem();
		HorizontalPanel header = (HorizontalPanel) root.getWidget();
		assertEquals("list, add criterion, add group, no remove", 3, header.getWidgetCount());
		ListBox logical = (ListBox) header.getWidget(0);
		assertEquals(Arrays.asList("All of", "Any of", "None of"),
				Arrays.asList(logical.getItemText(0), logical.getItemText(1), logical.getItemText(2)));

		assertEquals(1, root.getChildCount());
		TreeItem row = root.getChild(0);
		assertTrue(row.getWidget() instanceof SimpleCriterionPanel);
		assertFalse(part(row, ERROR).isVisible());
		assertTrue(part(row, TEXT_1).isVisible());
		SimpleCriterion criterion = (SimpleCriterion) fb.getCriterion().getCriterions().get(0);
		assertSame(criterion, row.getUserObject());
		assertEquals("src_addr", criterion.getFieldName());
		assertEquals("AddressEquals", criterion.getOp());
	}

	/**
	 * Switching field refills the comparison list, keeping the chosen comparison when the new
	 * field offers it and otherwise falling back to the first entry.
	 */
	public void testChoosingFieldRefillsComparisonsAndKeepsTheChosenOne() {
		TreeItem row = programBuilder().getRootTreeItem().getChild(0);
		SimpleCriterion criterion = (SimpleCriterion) row.getUserObject();
		choose(part(row, COMPARISON), "FieldEquals");

		choose(part(row, FIELD), "dst_port");
		ListBox comparisons = (ListBox) part(row, COMPARISON);
		assertEquals("PortIs, 8 number and 6 field comparisons", 15, comparisons.getItemCount());
		assertEquals("port is", comparisons.getItemText(0));
		assertEquals(">=", comparisons.getItemText(4));
		assertEquals("FieldEquals", selectedValue(comparisons));
		assertEquals("dst_port", criterion.getFieldName());
		assertEquals("FieldEquals", criterion.getOp());

		choose(part(row, FIELD), "message");
		assertEquals("the first comparison when the field lacks the chosen one", "StringContains",
				criterion.getOp());
	}

	/**
	 * Each comparison shows only the inputs it takes: two texts for a range, none for
	 * ObjectIsNull, a choice list for protocol, one text for PortIs and a field list for
	 * FieldLess. The model stores names as shown, such as UDP or HTTP, not numbers.
	 */
	public void testComparisonShowsTheInputsItNeeds() {
		TreeItem row = programBuilder().getRootTreeItem().getChild(0);
		SimpleCriterion criterion = (SimpleCriterion) row.getUserObject();

		choose(part(row, COMPARISON), "AddressInRange");
		assertVisible(row, TEXT_1, TEXT_2);
		type(part(row, TEXT_1), "10.0.0.1");
		type(part(row, TEXT_2), "10.0.0.9");
		// toString joins field, comparison and parameters with spaces.
		assertEquals("src_addr AddressInRange 10.0.0.1 10.0.0.9", criterion.toString());

		choose(part(row, FIELD), "message");
		choose(part(row, COMPARISON), "ObjectIsNull");
		assertVisible(row);

		choose(part(row, FIELD), "protocol");
		assertVisible(row, CHOICE_1);
		ListBox keys = (ListBox) part(row, CHOICE_1);
		assertEquals("ICMP", keys.getItemText(0));
		choose(keys, "UDP");
		assertEquals("protocol ProtocolIs UDP", criterion.toString());

		choose(part(row, FIELD), "src_port");
		assertVisible(row, TEXT_1);
		assertEquals("PortIs", criterion.getOp());
		type(part(row, TEXT_1), "HTTP");
		assertEquals("HTTP", criterion.getFieldParam1());

		choose(part(row, COMPARISON), "FieldLess");
		assertVisible(row, ARG_FIELD);
		ListBox fields = (ListBox) part(row, ARG_FIELD);
		// Only fields of the same category are offered; for src_port there are two.
		assertEquals("same category only", 2, fields.getItemCount());
		choose(fields, "dst_port");
		assertEquals("src_port FieldLess dst_port", criterion.toString());
	}

	/**
	 * After a choice list, switching to a text field clears parameter 1, and a suggestion taken
	 * with Enter is stored as the box shows it: SSH for ss.
	 */
	public void testSuggestBoxAfterAListTakesWhatTheBoxShows() {
		FilterBuilder fb = programBuilder();
		RootPanel.get().add(fb);
		TreeItem row = fb.getRootTreeItem().getChild(0);
		SimpleCriterion criterion = (SimpleCriterion) row.getUserObject();
		choose(part(row, FIELD), "protocol");
		choose(part(row, CHOICE_1), "TCP");

		choose(part(row, FIELD), "dst_port");
		assertEquals("", criterion.getFieldParam1());

		SuggestBox box = (SuggestBox) part(row, TEXT_1);
		box.getValueBox().setText("ss");
		box.showSuggestionList();
		DomEvent.fireNativeEvent(Document.get().createKeyDownEvent(false, false, false, false, KeyCodes.KEY_ENTER),
				box.getValueBox());
		assertEquals("SSH", box.getText());
		assertEquals("SSH", criterion.getFieldParam1());
	}

	/**
	 * Root row widget 1 adds a criterion and widget 2 a group, while a group row's widget 3
	 * removes that group; tree and model must grow and shrink together.
	 */
	public void testAddingAndRemovingRowsChangesTreeAndModel() {
		FilterBuilder fb = programBuilder();
		TreeItem root = fb.getRootTreeItem();
		CompositeCriterion model = fb.getCriterion();

		click(part(root, 1));
		click(part(root, 2));
		assertEquals(3, root.getChildCount());
		assertEquals(3, model.getCriterionsCount());
		TreeItem group = root.getChild(2);
		CompositeCriterion nested = (CompositeCriterion) group.getUserObject();
		assertSame(nested, model.getCriterions().get(2));
		assertEquals("a new group starts with one criterion", 1, nested.getCriterionsCount());
		assertEquals(1, group.getChildCount());

		choose(part(group, 0), "NAND");
		assertEquals(LogicalOp.NAND, nested.getOp());
		// Removing a group's only row leaves the group empty, in the tree and the model alike.
		click(part(group.getChild(0), REMOVE));
		assertEquals(0, nested.getCriterionsCount());
		assertEquals(0, group.getChildCount());

		click(part(group, 3));
		// The first criterion goes, so the one added by widget 1 is now first in both.
		click(part(root.getChild(0), REMOVE));
		assertEquals(1, root.getChildCount());
		assertEquals(1, model.getCriterionsCount());
		assertSame(root.getChild(0).getUserObject(), model.getCriterions().get(0));

		choose(part(root, 0), "OR");
		assertEquals(LogicalOp.OR, model.getOp());
	}

	/**
	 * After a second render, one remove click must fire exactly one LayoutUpdateEvent, so handlers
	 * are not doubled.
	 */
	public void testRenderingACriterionAgainKeepsOneHandlerPerClick() {
		FilterBuilder fb = programBuilder();
		TreeItem row = fb.getRootTreeItem().getChild(0);
		((SimpleCriterionPanel) row.getWidget()).render();
		final int[] updates = { 0 };
		fb.getEventBus().addHandler(LayoutUpdateEvent.TYPE, new LayoutUpdateEvent.Handler() {
			public void onLayoutUpdate() {
				updates[0]++;
			}
		});
		click(part(row, REMOVE));
		assertEquals(1, updates[0]);
	}

	/**
	 * A collapsed root swaps its row for a Label with the filter name, Meh, and gets the same row
	 * object back on expanding.
	 */
	public void testCollapsingTheRootShowsTheTitle() {
		FilterBuilder fb = programBuilder();
		TreeItem root = fb.getRootTreeItem();
		Widget header = root.getWidget();

		root.setState(false, true);
		assertEquals("Meh", ((Label) root.getWidget()).getText());
		root.setState(true, true);
		assertSame(header, root.getWidget());
	}

	/**
	 * With a null name, the collapsed root shows the Untitled filter text, while a collapsed
	 * nested group keeps its row. The group is child 1 because the starting criterion is child 0.
	 */
	public void testCollapsedRootOfAnUntitledFilterAndNestedGroups() {
		FilterBuilder fb = new FilterBuilder(null, new FilterConfig().getFilterFields());
		TreeItem root = fb.getRootTreeItem();
		click(part(root, 2));
		TreeItem group = root.getChild(1);
		Widget groupHeader = group.getWidget();
		group.setState(false, true);
		assertSame("a nested group keeps its row", groupHeader, group.getWidget());

		root.setState(false, true);
		assertEquals("Untitled filter", ((Label) root.getWidget()).getText());
	}

	/**
	 * The entry point puts the builder at RootPanel index 0 and a VALIDATE button at index 1; this
	 * needs the page cleared by gwtTearDown.
	 */
	public void testValidateButtonShowsValidationPassed() {
		new MainEntryPoint().onModuleLoad();
		FilterBuilder fb = (FilterBuilder) RootPanel.get().getWidget(0);
		assertEquals("Meh", fb.filter_name);
		Button validate = (Button) RootPanel.get().getWidget(1);
		assertEquals("VALIDATE", validate.getText());

		// Replaces the browser alert first, so the click records its message instead of opening a
		// dialog.
		captureAlerts();
		click(validate);
		assertEquals("Validation passed", lastAlert());
	}

	public void testEvaluateGivesTheVerdictOfTheFilter() {
		FilterBuilder fb = programBuilder();
		TreeItem root = fb.getRootTreeItem();
		TreeItem row = root.getChild(0);
		choose(part(row, COMPARISON), "AddressInSubnet");
		type(part(row, TEXT_1), "10.0.0.0/8");
		click(part(root, 2));
		TreeItem group = root.getChild(1);
		choose(part(group, 0), "NAND");
		choose(part(group.getChild(0), FIELD), "protocol");
		choose(part(group.getChild(0), CHOICE_1), "ICMP");

		HashSet<Property> tcp = new HashSet<Property>(
				Arrays.asList(new Property("src_addr", "10.1.2.3"), new Property("protocol", "6")));
		// evaluate takes both a set and a map of properties.
		assertTrue(fb.evaluate(tcp));
		HashMap<String, Property> icmp = new HashMap<String, Property>();
		icmp.put("src_addr", new Property("src_addr", "10.1.2.3"));
		icmp.put("protocol", new Property("protocol", "1"));
		assertFalse(fb.evaluate(icmp));

		// Prefix 99 is above 32, so AddressInSubnet throws, and evaluate is expected to give
		// false.
		type(part(row, TEXT_1), "10.0.0.0/99");
		assertFalse("a parameter that can't be read gives false", fb.evaluate(tcp));
	}

	/**
	 * Checks every input from TEXT_1 to CHOICE_2: those named must be visible and the rest hidden;
	 * a name outside that span is never checked.
	 */
	private static void assertVisible(TreeItem row, int... inputs) {
		for (int i = TEXT_1; i <= CHOICE_2; i++) {
			boolean expected = false;
			for (int input : inputs) {
				expected |= input == i;
			}
			assertEquals("input " + i, expected, part(row, i).isVisible());
		}
	}

	/**
	 * Replaces alert on the host window with a function that keeps the last message.
	 */
	private static native void captureAlerts() /*-{
		$wnd.alert = function(message) {
			$wnd.lastAlert = message;
		};
	}-*/;

	/**
	 * Before any alert, the undefined value comes back as null.
	 */
	private static native String lastAlert() /*-{
		return $wnd.lastAlert || null;
	}-*/;
}
