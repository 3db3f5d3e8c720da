/*
 * Renders one composite node of the expression tree as a row of controls: an operator list, icons
 * that add a simple or a nested composite operand, a remove icon for non-root nodes, and a hidden
 * error icon. The builder creates the panel, gives it its tree item through setTreeItemContainer
 * and then calls render, which wires the handlers. The click handlers read that tree item only
 * when clicked. Edits go straight into the shared CompositeExpression model and are announced on
 * the builder's event bus, whose handlers recompute the infix text and re-layout.
 */
package rs.zendenix.icmynet.filter.client;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.TreeItem;

import rs.zendenix.icmynet.filter.client.css.FilterResource;
import rs.zendenix.icmynet.filter.client.event.ExpressionChangeEvent;
import rs.zendenix.icmynet.model.expression.CompositeExpression;
import rs.zendenix.icmynet.model.expression.operation.ArithmeticOp;
import rs.zendenix.icmynet.view.commons.input.CustomListBox;
import rs.zendenix.icmynet.view.commons.locale.CommonsMessages;
import rs.zendenix.icmynet.view.commons.panel.events.LayoutUpdateEvent;

public class CompositeExpressionPanel extends HorizontalPanel {

	/**
	 * The model node this row edits; the builder stores the same instance as the tree item's user
	 * object, so operator changes made here are seen by the infix text and by validation.
	 */
	private CompositeExpression composite_expression;

	private Image plus_single = new Image(FilterResource.instance.plus());
	private Image plus_composite = new Image(FilterResource.instance.composite());
	private Image minus_composite = new Image(FilterResource.instance.remove());
	private Image error_icon = new Image(FilterResource.instance.error());
	private CustomListBox operationList = new CustomListBox();
	private ExpressionBuilder builder;
	private TreeItem treeItem;

	public CompositeExpressionPanel(CompositeExpression composite_expression,
			ExpressionBuilder builder) {
		super();
		this.composite_expression = composite_expression;
		this.builder = builder;

	}

	/**
	 * The model's operator must be ADD, SUBTRACT, MULTIPLY or DIVIDE, or fillArithmeticList
	 * throws. The events fired at the end make the tree re-layout and recompute the infix text.
	 */
	public void render(boolean canRemove) {

		fillArithmeticList(composite_expression.getOp());

		plus_single.addStyleName("icmynet-composite_expression-plus");
		plus_composite.addStyleName("icmynet-composite_expression-plus");
		minus_composite.addStyleName("icmynet-composite_expression-plus");
		error_icon.addStyleName("icmynet-expression-error");
		error_icon.setVisible(false);
		error_icon.setAltText(CommonsMessages.instance
				.mainPanelFilterOperationNeedsOperands());
		error_icon.setTitle(CommonsMessages.instance
				.mainPanelFilterOperationNeedsOperands());

		// Widgets appear left to right in this order; the builder passes canRemove as parent !=
		// null, so the root never gets a remove icon.
		add(operationList);
		add(plus_single);
		add(plus_composite);
		if (canRemove) {
			add(minus_composite);
		}
		add(error_icon);

		operationList.addChangeHandler(new ChangeHandler() {
			@Override
			public void onChange(ChangeEvent event) {
				// The option values were written with toString in fillArithmeticList, so valueOf
				// only finds the constant while toString returns the enum name.
				CustomListBox src = (CustomListBox) event.getSource();
				CompositeExpressionPanel.this.composite_expression
						.setOp(ArithmeticOp.valueOf(src.getValue(src
								.getSelectedIndex())));
				CompositeExpressionPanel.this.builder.eventBus
						.fireEvent(new ExpressionChangeEvent());
			}
		});

		plus_composite.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				builder.addCompositeExpression(treeItem);
			}
		});

		minus_composite.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// A node without a parent item has nothing to detach from, so the click does
				// nothing. Otherwise the item leaves the tree before its model leaves the parent's
				// list, and the change event then rebuilds the text from the remaining items.
				TreeItem parent = treeItem.getParentItem();
				if (parent != null) {
					CompositeExpression ce = (CompositeExpression) parent
							.getUserObject();
					parent.removeItem(treeItem);
					ce.removeExpression(composite_expression);
					builder.eventBus.fireEvent(new LayoutUpdateEvent());

					builder.eventBus.fireEvent(new ExpressionChangeEvent());
				}
			}
		});

		plus_single.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				builder.addSimpleExpression(treeItem);
			}
		});

		builder.eventBus.fireEvent(new LayoutUpdateEvent());
		builder.eventBus.fireEvent(new ExpressionChangeEvent());
	}

	public void setTreeItemContainer(TreeItem treeItem) {
		this.treeItem = treeItem;
	}

	public boolean validate() {
		// At least two operands are required: a node holding one simple expression, as every new
		// composite starts, fails and shows the error icon until a second operand is added.
		boolean ok = composite_expression.getExpressions() != null
				&& composite_expression.getExpressionCount() > 1;
		error_icon.setVisible(!ok);
		return ok;
	}

	private void fillArithmeticList(ArithmeticOp selected) {
		operationList.clear();

		operationList.addItem(ArithmeticOp.ADD.getDisplay(),
				ArithmeticOp.ADD.toString());
		operationList.addItem(ArithmeticOp.SUBTRACT.getDisplay(),
				ArithmeticOp.SUBTRACT.toString());
		operationList.addItem(ArithmeticOp.MULTIPLY.getDisplay(),
				ArithmeticOp.MULTIPLY.toString());
		operationList.addItem(ArithmeticOp.DIVIDE.getDisplay(),
				ArithmeticOp.DIVIDE.toString());

		boolean found = false;
		// Selects the option whose value matches; for MULTIPLY that is index 2, the third item
		// added above.
		for (int i = 0; i < operationList.getItemCount(); ++i) {
			if (operationList.getValue(i).equals(selected.toString())) {
				operationList.setSelectedIndex(i);
				found = true;
				break;
			}
		}
		// Reached only when the operator is none of the four listed constants, so there is no
		// option to select.
		if (!found) {
			throw new IllegalArgumentException("Aritmeticka operacija \""
					+ selected + "\" nije definisana!");
		}
	}
}
