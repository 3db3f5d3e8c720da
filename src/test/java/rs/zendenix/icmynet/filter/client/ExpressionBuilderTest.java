/*
 * Drives an ExpressionBuilder through its tree widgets and checks the display string, the
 * CompositeExpression model, validation and change events after each step. Operands use a typed
 * field "a" and a select field "level" whose keys low and high store 1 and 9.
 */
package rs.zendenix.icmynet.filter.client;

import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.TreeItem;

import java.util.HashMap;
import java.util.Map;

import rs.zendenix.icmynet.filter.client.event.ExpressionChangeEvent;
import rs.zendenix.icmynet.model.expression.CompositeExpression;
import rs.zendenix.icmynet.model.expression.SimpleExpression;
import rs.zendenix.icmynet.model.expression.operation.ArithmeticOp;
import rs.zendenix.icmynet.model.filter.ExpressionField;
import rs.zendenix.icmynet.model.filter.Field;
import rs.zendenix.icmynet.model.filter.Field.ArgumentType;

public class ExpressionBuilderTest extends WidgetTestCase {

	/** Indexes of an operand row's widgets, in the order SimpleExpressionPanel.render adds them. */
	private static final int NAME = 0, TEXT = 2, REMOVE_OPERAND = 3;
	/** Indexes of a group row's widgets, in the order CompositeExpressionPanel.render adds them. */
	private static final int OPERATION = 0, ADD_OPERAND = 1, ADD_GROUP = 2, REMOVE_GROUP = 3;

	private ExpressionBuilder builder;

	@Override
	protected void gwtSetUp() {
		Map<String, String> levels = new HashMap<String, String>();
		levels.put("low", "1");
		levels.put("high", "9");
		// A new builder starts with one operand row under the root, which the tests edit before
		// adding any.
		builder = new ExpressionBuilder("E", new Field[] { new ExpressionField("a", "A", ArgumentType.INPUT, null),
				new ExpressionField("level", "Level", ArgumentType.SELECT, levels) });
	}

	/**
	 * Builds a + b + (c * level) through clicks and choices, then removes rows, checking that
	 * display and model follow each step.
	 */
	public void testEditingFollowsTheDisplayExpression() {
		TreeItem root = builder.getRootTreeItem();
		typeOperand(root.getChild(0), "a");
		click(part(root, ADD_OPERAND));
		typeOperand(root.getChild(1), "b");
		assertEquals(" = a + b", builder.getDisplayExpression());

		click(part(root, ADD_GROUP));
		// A fresh group shows as () and already holds one operand row, its child 0.
		assertEquals(" = a + b + ()", builder.getDisplayExpression());
		TreeItem group = root.getChild(2);
		typeOperand(group.getChild(0), "c");
		click(part(group, ADD_OPERAND));
		// Picking the select field makes the operand show a key, here high, while the model stores
		// its value 9, as checked below.
		choose(part(group.getChild(1), NAME), "level");
		choose(part(group, OPERATION), "MULTIPLY");
		assertEquals(" = a + b + (c * high)", builder.getDisplayExpression());

		// Removing b moves the group to model index 1, where it is read below.
		click(part(root.getChild(1), REMOVE_OPERAND));
		assertEquals(" = a + (c * high)", builder.getDisplayExpression());
		CompositeExpression model = builder.getExpression();
		assertEquals(2, model.getExpressionCount());
		CompositeExpression nested = (CompositeExpression) model.getExpressions().get(1);
		assertEquals(ArithmeticOp.MULTIPLY, nested.getOp());
		assertEquals("the stored value of the shown key", "9",
				((SimpleExpression) nested.getExpressions().get(1)).getFieldValue());

		// The model read earlier stays live: removing the group drops its count to 1.
		click(part(group, REMOVE_GROUP));
		assertEquals(" = a", builder.getDisplayExpression());
		assertEquals(1, model.getExpressionCount());
	}

	/**
	 * A root holding one operand fails validateTree with the CommonsMessages text; widget 3 of its
	 * row shows as the mark and hides once a second operand makes it pass.
	 */
	public void testValidateTreeMarksAGroupWithTooFewOperands() throws Exception {
		TreeItem root = builder.getRootTreeItem();
		root.setState(false, true);
		try {
			builder.validateTree();
			fail();
		} catch (ValidationException e) {
			assertEquals("The operation needs at least two operands", e.getMessage());
		}
		root.setState(true, true);
		assertTrue(part(root, 3).isVisible());
		assertFalse(builder.validate());

		click(part(root, ADD_OPERAND));
		assertTrue(builder.validateTree());
		assertFalse(part(root, 3).isVisible());
		assertTrue(builder.validate());
	}

	/**
	 * A loaded model is kept, not copied; the builder shows keys for select values, so 1 shows as
	 * low, and adds no operands to it.
	 */
	public void testLoadShowsTheStoredModel() {
		CompositeExpression sum = new CompositeExpression();
		sum.addExpression(operand("a", "3"));
		CompositeExpression product = new CompositeExpression();
		product.setOp(ArithmeticOp.MULTIPLY);
		product.addExpression(operand("level", "1"));
		product.addExpression(operand("a", "4"));
		sum.addExpression(product);

		// The root is collapsed and expanded before load, and the root row must still edit the
		// loaded model, as checked at the end.
		builder.getRootTreeItem().setState(false, true);
		builder.getRootTreeItem().setState(true, true);
		builder.load(sum);
		assertSame(sum, builder.getExpression());
		assertEquals(" = 3 + (low * 4)", builder.getDisplayExpression());
		assertEquals("loaded operands are not added again", 2, product.getExpressionCount());
		TreeItem group = builder.getRootTreeItem().getChild(1);
		assertEquals("MULTIPLY", selectedValue(part(group, OPERATION)));
		choose(part(builder.getRootTreeItem(), OPERATION), "SUBTRACT");
		assertEquals("the loaded root's own row, after the old root was collapsed", ArithmeticOp.SUBTRACT, sum.getOp());
	}

	/**
	 * Renders an operand panel a second time, then expects one typed change to fire exactly one
	 * ExpressionChangeEvent, so render must not stack handlers.
	 */
	public void testRenderingAnOperandAgainKeepsOneHandlerPerChange() {
		TreeItem operand = builder.getRootTreeItem().getChild(0);
		((SimpleExpressionPanel) operand.getWidget()).render();
		final int[] changes = { 0 };
		builder.getEventBus().addHandler(ExpressionChangeEvent.TYPE, new ExpressionChangeEvent.Handler() {
			public void onChange() {
				changes[0]++;
			}
		});
		typeOperand(operand, "a");
		assertEquals(1, changes[0]);
	}

	/**
	 * setText fires no event on its own, so change(box) is what carries the text to the builder.
	 */
	private static void typeOperand(TreeItem operand, String text) {
		TextBox box = (TextBox) part(operand, TEXT);
		box.setText(text);
		change(box);
	}

	/**
	 * Builds an operand as stored: for the select field that is the value, such as 1, not the key.
	 */
	private static SimpleExpression operand(String field, String value) {
		SimpleExpression e = new SimpleExpression();
		e.setFieldName(field);
		e.setFieldValue(value);
		return e;
	}
}
