/*
 * Keeps a GWT Tree in step with a CompositeExpression model: each tree item carries a panel widget
 * and, as its user object, the model node that panel edits. The add methods build an item, render
 * its panel and, only for nodes created here, append the node to the parent's model; load rebuilds
 * the whole tree from an existing model. Changes are broadcast as ExpressionChangeEvent, whose
 * handler regenerates the parenthesised infix text shown by getDisplayExpression. Collapsing the
 * root swaps its operator row for a title label kept aside in filter_header, and validation walks
 * either the tree items or the model.
 */
package rs.zendenix.icmynet.filter.client;

import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.event.logical.shared.OpenEvent;
import com.google.gwt.event.logical.shared.OpenHandler;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Tree;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.user.client.ui.Widget;

import rs.zendenix.icmynet.filter.client.css.FilterResource;
import rs.zendenix.icmynet.filter.client.event.ExpressionChangeEvent;
import rs.zendenix.icmynet.model.expression.CompositeExpression;
import rs.zendenix.icmynet.model.expression.Expression;
import rs.zendenix.icmynet.model.expression.SimpleExpression;
import rs.zendenix.icmynet.model.expression.operation.ArithmeticOp;
import rs.zendenix.icmynet.model.filter.Field;
import rs.zendenix.icmynet.view.commons.input.InvalidInputException;
import rs.zendenix.icmynet.view.commons.locale.CommonsMessages;
import rs.zendenix.icmynet.view.commons.panel.events.LayoutUpdateEvent;

public class ExpressionBuilder extends AbstractBuilder {

	/**
	 * Always wrapped in one pair of outer characters: "()" before the first build, "(error)" after
	 * a failed build, otherwise the parenthesised root; getDisplayExpression relies on that
	 * wrapping.
	 */
	private String expressionInfixText;

	public ExpressionBuilder(String name, Field[] fields) {
		super(name, fields);
	}
	
	@Override
	protected void init(String builder_name) {
		expressionInfixText = "()";
		FilterResource.instance.filterCSS().ensureInjected();

		setStyleName("icmynet-filter-main");

		this.filter_name = builder_name;
		if (builder_name == null || builder_name.length() == 0)
			this.filter_name = CommonsMessages.instance.mainPanelFilterUntitledExpression();

		// Keyboard navigation is turned off, and key down, press and up events are dropped before
		// the Tree handles them; every other browser event goes through unchanged.
		tree = new Tree() {
			@Override
			protected boolean isKeyboardNavigationEnabled(
					TreeItem currentSelection) {
				return false;
			}

			// Keyboard events are ignored by the tree
			@Override
			public void onBrowserEvent(Event event) {
				int eventType = DOM.eventGetType(event);
				switch (eventType) {
				case Event.ONKEYDOWN:
				case Event.ONKEYPRESS:
				case Event.ONKEYUP:
					break;
				default:
					super.onBrowserEvent(event);
				}
			}
		};

		// Registered before the root is built, so the change events fired while panels render
		// already keep the text current; a ValidationException turns it into "(error)".
		eventBus.addHandler(ExpressionChangeEvent.TYPE,
				new ExpressionChangeEvent.Handler() {
					@Override
					public void onChange() {
						try {
							if (tree.getItem(0) != null)
								expressionInfixText = getExpressionString(getRootTreeItem());
						} catch (ValidationException e) {
							expressionInfixText = "(error)";
						}
					}
				});

		TreeItem root = addCompositeExpression(null);

		tree.addCloseHandler(new CloseHandler<TreeItem>() {
			@Override
			public void onClose(CloseEvent<TreeItem> event) {
				TreeItem item = event.getTarget();
				if (item.getParentItem() == null) {
					// Collapsing the root keeps its operator row in filter_header and shows the
					// filter name instead; the open handler puts the row back.
					filter_header = item.getWidget();
					Label name = new Label(filter_name);
					name.setStyleName("icmynet-filter-title");
					item.setWidget(name);
				}
				eventBus.fireEvent(new LayoutUpdateEvent());
			}
		});
		tree.addOpenHandler(new OpenHandler<TreeItem>() {
			@Override
			public void onOpen(OpenEvent<TreeItem> event) {
				TreeItem item = event.getTarget();
				// filter_header is null until the current root has been closed once.
				if (item.getParentItem() == null && filter_header != null) {
					item.setWidget(filter_header);
				}
				eventBus.fireEvent(new LayoutUpdateEvent());
			}
		});
		tree.addItem(root);
		add(tree);
		
		loadExpressionDisplayText(); 
	}

	private void loadExpressionDisplayText() {
		try {
			this.expressionInfixText = getExpressionString(getRootTreeItem());
		} catch (ValidationException e) {
			this.expressionInfixText = "(error)";
		}
	}

	public void load(CompositeExpression composite) {
		// The old root's saved operator row is dropped, so opening the new root keeps its own.
		filter_header = null;
		tree.clear();
		addCompositeExpression(null, composite);
		loadExpressionDisplayText();
	}

	TreeItem addCompositeExpression(TreeItem parent) {
		return addCompositeExpression(parent, null);
	}

	TreeItem addCompositeExpression(TreeItem parent,
			CompositeExpression composite_expression) {
		// A node created here is not yet in the parent's model and must be appended; a node passed
		// in already belongs to it, and appending it again would list it twice.
		boolean was_null = false;
		if (composite_expression == null) {
			was_null = true;
			composite_expression = new CompositeExpression();
		}
		CompositeExpressionPanel cep = new CompositeExpressionPanel(
				composite_expression, this);
		TreeItem item_composite = new TreeItem(cep);
		cep.setTreeItemContainer(item_composite);
		item_composite.setStyleName("icmynet-filter-composite");

		// A parent of null marks the root, which is rendered without a remove icon.
		cep.render(parent != null);
		item_composite.setUserObject(composite_expression);
		if (was_null) {
			// Uvek dodaj prvi jednostavni izraz
			addSimpleExpression(item_composite);
		} else {
			if (composite_expression.getExpressions() != null) {
				// Postojece
				for (int i = 0; i < composite_expression.getExpressionCount(); ++i) {
					Expression e = composite_expression.getExpressions().get(i);
					if (e.isComposite()) {
						addCompositeExpression(item_composite,
								(CompositeExpression) e);
					} else {
						addSimpleExpression(item_composite,
								(SimpleExpression) e);
					}
				}
			}
		}

		if (parent != null) {
			parent.addItem(item_composite);
			if (was_null) {
				CompositeExpression ce = (CompositeExpression) parent
						.getUserObject();
				ce.addExpression(composite_expression);
			}
		} else {
			// root
			item_composite.addStyleName("icmynet-filter-root");
			tree.addItem(item_composite);
		}
		// Expands the item and fires the tree's open event, which runs the open handler and a
		// layout update.
		item_composite.setState(true, true);
		eventBus.fireEvent(new ExpressionChangeEvent());

		return item_composite;

	}

	TreeItem addSimpleExpression(TreeItem parent) {
		return addSimpleExpression(parent, null);
	}

	TreeItem addSimpleExpression(TreeItem parent,
			SimpleExpression single_expression) {
		boolean was_null = false;
		if (single_expression == null) {
			was_null = true;
			single_expression = new SimpleExpression();
		}
		SimpleExpressionPanel p = new SimpleExpressionPanel(single_expression,
				this);

		TreeItem item_single = new TreeItem(p);
		p.setTreeItemContainer(item_single);
		item_single.addStyleName("icmynet-filter-single");
		p.render();

		item_single.setUserObject(single_expression);

		if (parent != null) {
			parent.addItem(item_single);
			if (was_null) {
				CompositeExpression ce = (CompositeExpression) parent
						.getUserObject();
				ce.addExpression(single_expression);
			}
		}

		eventBus.fireEvent(new LayoutUpdateEvent());
		eventBus.fireEvent(new ExpressionChangeEvent());

		return item_single;
	}

	public CompositeExpression getExpression() {
		// The root item's user object is the whole model; the title label swap changes only its
		// widget.
		return (CompositeExpression) tree.getItem(0).getUserObject();
	}

	@Override
	public boolean performValidationCheck(TreeItem item)
			throws InvalidInputException {
		boolean ok = true;
		if(item==null){
			item = tree.getItem(0);
		}
		// The compound &= evaluates every child's check even after a failure, so each simple panel
		// gets to mark its own input; non-simple children are walked recursively.
		for (int i = 0; i < item.getChildCount(); ++i) {
			TreeItem child = item.getChild(i);
			Widget itemWidget = child.getWidget();
			if (itemWidget instanceof SimpleExpressionPanel) {
				ok &= ((SimpleExpressionPanel) itemWidget)
						.performValidationCheck();
			} else {
				ok &= performValidationCheck(child);
			}
		}
		return ok;
	}


	@Override
	protected boolean __validate(TreeItem tree_item) throws ValidationException {
		boolean ok = true;
		boolean isComposite = tree_item.getUserObject() instanceof CompositeExpression;
		if (isComposite) {

			// A collapsed root shows the title label; its operator row is kept in filter_header.
			CompositeExpressionPanel cep = (CompositeExpressionPanel) (tree_item
					.getWidget() instanceof CompositeExpressionPanel ? tree_item.getWidget() : filter_header);
			// The first composite with fewer than two operands stops the whole walk by throwing,
			// so later siblings are not checked.
			if (!cep.validate()) {
				//se prikazuje error_icon
				throw new ValidationException(CommonsMessages.instance.mainPanelFilterOperationNeedsOperands());
			}

			for (int i = 0; i < tree_item.getChildCount(); ++i) {
				TreeItem child = tree_item.getChild(i);
				ok &= __validate(child);
			}
		} else {
			// Validiraj jedan
			SimpleExpressionPanel sep = (SimpleExpressionPanel) tree_item
					.getWidget();
			
			//Cise error prethodno
			sep.showError(null);
			
			// The earlier message was already cleared, so a simple node that now passes shows no
			// stale error; a failing one shows the new message and the exception still propagates.
			try {
				ok = validator
						.validate((SimpleExpression) tree_item.getUserObject());
			} catch (ValidationException e) {
				sep.showError(e.getMessage());
				throw e;
			}
		}
		return ok;
	}

	@Override
	public boolean validate() throws ValidationException {
		return __validate(getExpression());
	}

	private boolean __validate(CompositeExpression compositeExpression)
			throws ValidationException {
		boolean ok = true;
		// Unlike the tree walk, a node with fewer than two operands makes this return false
		// instead of throwing, though the validator may still throw for a simple node.
		if (compositeExpression.getExpressions() == null
				|| compositeExpression.getExpressions().size() < 2) {
			ok = false;
		} else {
			for (Expression e : compositeExpression.getExpressions()) {
				if (e.isComposite()) {
					ok &= __validate((CompositeExpression) e);
				} else {
					ok &= validator.validate((SimpleExpression) e);
				}
			}
		}
		return ok;

	}

	private String getExpressionString(TreeItem tree_item)
			throws ValidationException {
		// For an operator displayed as "+" with children a, b and a nested composite displayed as
		// "*" over c and d, the result is "(a + b + (c * d))"; a composite with no children gives
		// "()".
		StringBuilder sb = new StringBuilder();

		boolean isComposite = tree_item.getUserObject() instanceof CompositeExpression;
		if (isComposite) {
			sb.append("(");
			ArithmeticOp op = ((CompositeExpression) tree_item.getUserObject())
					.getOp();
			for (int i = 0; i < tree_item.getChildCount(); ++i) {
				if (i > 0) {
					sb.append(" ");
					sb.append(op.getDisplay());
					sb.append(" ");
				}
				TreeItem child = tree_item.getChild(i);
				if (child.getUserObject() instanceof CompositeExpression) {
					sb.append(getExpressionString(child));
				} else {
					sb.append(((SimpleExpressionPanel) child.getWidget())
							.getHumanReadableFormatText());
				}
			}
			sb.append(")");
		} else {
			sb.append(((SimpleExpressionPanel) tree_item.getWidget())
					.getHumanReadableFormatText());
		}
		return sb.toString();
	}

	public String getDisplayExpression() {
		// Drops the first and last character: "(a + b)" becomes " = a + b", and "(error)" becomes
		// " = error".
		return " = "+expressionInfixText.substring(1,expressionInfixText.length()-1);
	}

}
