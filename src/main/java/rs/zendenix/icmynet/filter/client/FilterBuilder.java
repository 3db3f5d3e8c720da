/*
 * Builds and edits a filter as a GWT tree that mirrors a CompositeCriterion model: the root and
 * each nested group hold a CompositeCriterion as user object, with a logical-operator list and
 * add/remove buttons, while leaf items hold a SimpleCriterion shown in a SimpleCriterionPanel.
 * Items the user creates are appended to their parent's CompositeCriterion as they are made, while
 * load rebuilds the tree from an existing model without appending anything. Validation walks
 * either the tree, to show errors on panels, or the model alone. evaluate runs the root criterion
 * against properties keyed by Property.getKey. Adding, removing, collapsing and expanding items
 * fire a LayoutUpdateEvent on the event bus.
 */
package rs.zendenix.icmynet.filter.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.event.logical.shared.OpenEvent;
import com.google.gwt.event.logical.shared.OpenHandler;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Tree;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.user.client.ui.Widget;

import java.util.HashMap;
import java.util.HashSet;

import rs.zendenix.icmynet.filter.client.css.FilterResource;
import rs.zendenix.icmynet.model.filter.CompositeCriterion;
import rs.zendenix.icmynet.model.filter.Criterion;
import rs.zendenix.icmynet.model.filter.Field;
import rs.zendenix.icmynet.model.filter.Property;
import rs.zendenix.icmynet.model.filter.SimpleCriterion;
import rs.zendenix.icmynet.model.filter.operation.logical.LogicalOp;
import rs.zendenix.icmynet.view.commons.input.CustomListBox;
import rs.zendenix.icmynet.view.commons.input.InvalidInputException;
import rs.zendenix.icmynet.view.commons.locale.CommonsMessages;
import rs.zendenix.icmynet.view.commons.panel.events.LayoutUpdateEvent;

public class FilterBuilder extends AbstractBuilder {

	public FilterBuilder(String filter_name, Field[] fields)
	{
		super(filter_name, fields);
	}
	
	protected void init(String filter_name)
	{
		// Injects the stylesheet before any widget is given the filter style names used below.
		FilterResource.instance.filterCSS().ensureInjected();
		
		this.filter_name = filter_name;
		
		// A null or empty name becomes the localized untitled name, which is the title shown when
		// the root is collapsed.
		if (filter_name == null || filter_name.length() == 0)
		{
			this.filter_name = CommonsMessages.instance.mainPanelFilterUntitledFilter();
		}
		
		/* Tree modified to disable keyboard events
		 * because they are interfering with Tree collapse/expand
		 * that we need.
		 */
		
		tree = new Tree() {
			
			protected boolean isKeyboardNavigationEnabled(TreeItem currentItem) {
				return false;
			}
			
			public void onBrowserEvent(Event event) {
				int eventType = DOM.eventGetType(event);
				switch (eventType) {
					case Event.ONKEYDOWN:
					case Event.ONKEYPRESS:
					case Event.ONKEYUP:
					
					/* do nothing for these, since they are interfering the events handled manually */
					break;
					
				default:
					super.onBrowserEvent(event);
					break;
				}
			}
		};
		
		setStyleName("icmynet-filter-main");
		
		// A null parent makes this the root: it gets the root style, no delete button, and one
		// empty simple criterion to start with.
		final TreeItem root = addCompositeCriterion(null);
		
		/* modification of the standard behavior of Tree when
		 * the root composite criterion is collapsed (close).
		 * 
		 * we need to change so input components doesn't dissapear
		 * and also include the title.
		 */
		
		tree.addCloseHandler(new CloseHandler<TreeItem>() {
			public void onClose(CloseEvent<TreeItem> event) {
				
				TreeItem item = event.getTarget();
				
				// Only the root's header is swapped; the panel is kept in filter_header so the
				// open handler can put back the same widget, with its list selection intact.
				if (item.getParentItem() == null)
				{
					filter_header = item.getWidget();
					Label name = new Label(FilterBuilder.this.filter_name);
					name.setStyleName("icmynet-filter-title");
					item.setWidget(name);
				}
				
				eventBus.fireEvent(new LayoutUpdateEvent());
			}
		});
		
		tree.addOpenHandler(new OpenHandler<TreeItem>() {
			public void onOpen(OpenEvent<TreeItem> event) {
				
				TreeItem item = event.getTarget();
				
				// The null check covers an open that comes before any close, such as
				// setState(true, true) while the root is first built, when the header is still in
				// place.
				if (item.getParentItem() == null && filter_header != null)
					item.setWidget(filter_header);
				
				eventBus.fireEvent(new LayoutUpdateEvent());
			}
		});
		
		tree.addItem(root);
		add(tree);
	}
	
	public void load(CompositeCriterion composite)
	{
		// The old root is removed first, so the rebuilt root becomes item 0, which getCriterion
		// and evaluate read. The old root's saved header is dropped, so the new root keeps its own.
		filter_header = null;
		tree.clear();
		addCompositeCriterion(null, composite);
	}
	
	public CompositeCriterion getCriterion()
	{
		// The root is item 0, and its user object is the CompositeCriterion set by
		// addCompositeCriterion.
		return (CompositeCriterion) tree.getItem(0).getUserObject();
	}
	
	private TreeItem addCompositeCriterion(final TreeItem parent)
	{
		return addCompositeCriterion(parent, null);
	}
	
	private TreeItem addCompositeCriterion(final TreeItem parent, final CompositeCriterion composite_criterion)
	{
		/* horizontal panel to hold various components
		 * in single row.
		 */
		
		final HorizontalPanel hp = new HorizontalPanel();
		final TreeItem item_composite = new TreeItem(hp);
		
		/* components:
		 * - list with logical operations within a group
		 * - button to create a new composite criterion
		 * - button to create a new single criterion
		 * - button to delete a composite criterion
		 */
		
		final Image plus_single = new Image(FilterResource.instance.plus());
		final Image plus_composite = new Image(FilterResource.instance.composite());
		final Image minus_composite = new Image(FilterResource.instance.remove());
		// A loaded group reuses the caller's model object, so edits in the UI change that object
		// directly.
		final CompositeCriterion composite = composite_criterion != null ? composite_criterion : new CompositeCriterion(); 
		final CustomListBox logical = getLogicalList(composite.getOp());

		/* create the appropriate UI component depending if the composite
		 * criterion is being created or is being loaded.
		 */
		
		item_composite.setUserObject(composite);
		
		// A new group is seeded with one empty simple criterion, which addSimpleCriterion appends
		// to its list; a loaded group rebuilds its children in list order, recursing into nested
		// groups, without changing the model.
		if (composite_criterion == null)
		{
			addSimpleCriterion(item_composite);
		}
		else 
		{
			for (int i = 0;i < composite.getCriterionsCount(); i++)
			{
				Criterion c = composite.getCriterions().get(i);
				
				if (!c.isComposite())
				{
					addSimpleCriterion(item_composite, (SimpleCriterion)c);
				}
				else 
				{
					addCompositeCriterion(item_composite, (CompositeCriterion)c);
				}
			}
		}
		
		item_composite.setStyleName("icmynet-filter-composite");
		
		plus_single.addStyleName("icmynet-filter-plus");
		plus_composite.addStyleName("icmynet-filter-plus");
		minus_composite.addStyleName("icmynet-filter-cross");
		
		hp.add(logical);
		hp.add(plus_single);
		hp.add(plus_composite);
		
		/* do not create the button for delete when the partent is null
		 * because that means it is first node with logical list that cannot
		 * be deleted.
		 */
		
		if (parent != null)
		{
			// Children are already attached to item_composite at this point, so the whole subtree
			// is added to the parent in one step.
			hp.add(minus_composite);
			parent.addItem(item_composite);
			
			// Only a new group is appended to the parent's model; a loaded one is already in that
			// list and would otherwise be listed twice.
			if (composite_criterion == null)
			{
				CompositeCriterion cc = (CompositeCriterion)parent.getUserObject();
				cc.addCriterion(composite);
			}
		}
		else 
		{
			/* add different style for the parent node */
			
			item_composite.addStyleName("icmynet-filter-root");
			tree.addItem(item_composite);
		}

		/* make sure everything is expanded */
		
		item_composite.setState(true, true);
		
		/* event handlers for buttons
		 */
		
		logical.addChangeHandler(new ChangeHandler() {
			
			public void onChange(ChangeEvent event) {
				CustomListBox src = (CustomListBox)event.getSource();
				// The option value is the op's toString text written by getLogicalList, parsed
				// back with LogicalOp.valueOf.
				composite.setOp(
						LogicalOp.valueOf(
								src.getValue(
										src.getSelectedIndex())));
			}
		});
		
		plus_composite.addClickHandler(new ClickHandler() {
			
			public void onClick(ClickEvent event) {
				addCompositeCriterion(item_composite);
			}
		});
		
		minus_composite.addClickHandler(new ClickHandler() {
			
			public void onClick(ClickEvent event) {
				
				// parent is non-null here because the delete button is only added for non-root
				// groups; both the tree item and the model entry are removed.
				CompositeCriterion cc = (CompositeCriterion)parent.getUserObject();
				parent.removeItem(item_composite);
				
				cc.removeCriterion(composite);
				
				eventBus.fireEvent(new LayoutUpdateEvent());
			}
		});
		
		plus_single.addClickHandler(new ClickHandler() {
			
			public void onClick(ClickEvent event) {
				addSimpleCriterion(item_composite);
			}
		});
		
		eventBus.fireEvent(new LayoutUpdateEvent());
		return item_composite;
	}
	
	public TreeItem addSimpleCriterion(final TreeItem parent)
	{
		return addSimpleCriterion(parent, null);
	}
	
	public TreeItem addSimpleCriterion(final TreeItem parent, final SimpleCriterion single_criterion)
	{		
		// Records whether the criterion is new, since only new criteria are appended to the
		// parent's model.
		boolean was_null = false;
		
		SimpleCriterion sc = single_criterion;
		
		if (sc == null)
		{
			was_null = true;
			sc = new SimpleCriterion();
		}
		
		// The panel gets a reference back to this builder and to its own tree item.
		final SimpleCriterionPanel p = new SimpleCriterionPanel(sc, this);
		final TreeItem item_single = new TreeItem(p);
		 
		p.setTreeItemContainer(item_single);
		
		item_single.addStyleName("icmynet-filter-single");
		p.render();
		
		item_single.setUserObject(sc);
		
		// With a null parent the item is built but left unattached, and the model is not touched.
		if (parent != null)
		{
			parent.addItem(item_single);
			
			if (was_null)
			{
				CompositeCriterion cc = (CompositeCriterion)parent.getUserObject();
				cc.addCriterion(sc);
			}
		}
		
		eventBus.fireEvent(new LayoutUpdateEvent());
		return item_single;
	}
	
	private CustomListBox getLogicalList(LogicalOp selected)
	{
		CustomListBox lb = new CustomListBox();
		
		// Three choices map to AND, OR and NAND; each option's value is the op's toString text.
		lb.addItem(CommonsMessages.instance.mainPanelFilterAllOf(), LogicalOp.AND.toString());
		lb.addItem(CommonsMessages.instance.mainPanelFilterAnyOf(), LogicalOp.OR.toString());
		lb.addItem(CommonsMessages.instance.mainPanelFilterNoneOf(), LogicalOp.NAND.toString());
		
		boolean found = false;
		
		// selected must be non-null, since its toString is called on each pass; for example an OR
		// group selects index 1.
		for (int i = 0;i < lb.getItemCount(); i++)
		{
			if (lb.getValue(i).equals(selected.toString()))
			{
				lb.setSelectedIndex(i);
				found = true;
				break;
			}
		}
		
		// An op outside the three listed ones cannot be shown, so it is rejected instead of
		// defaulting to a choice.
		if (!found)
		{
			throw new IllegalArgumentException("Logicka operacija \"" + selected
					+ "\" nije definisana!");
		}
		
		return lb;
	}
	
	public boolean performValidationCheck(TreeItem item) throws InvalidInputException{
		
		boolean ok = true;
		
		// A null item means start from the root.
		if (item == null)
			item = tree.getItem(0);
		
		// The non-short-circuit &= checks every panel even after one fails, so each invalid panel
		// can show its state.
		for (int i = 0; i < item.getChildCount(); i++) {
			
			TreeItem child = item.getChild(i);
			Widget itemWidget = child.getWidget();
			
			if (itemWidget instanceof SimpleCriterionPanel) {
				// Widgets other than SimpleCriterionPanel are group headers, so their children are
				// checked recursively.
				ok &= ((SimpleCriterionPanel)itemWidget).performValidationCheck();
			}
			else {
				ok &= performValidationCheck(child);
			}
		}
		
		return ok;
	}
	
	public boolean validate() throws ValidationException
	{
		// Checks the model only, through the CompositeCriterion overload, so no error is shown on
		// any panel.
		return __validate(getCriterion());
	}
	
	protected boolean __validate(TreeItem tree_item) throws ValidationException
	{
		boolean ok = true;
		
		boolean isComposite = tree_item.getUserObject() instanceof CompositeCriterion;
		
		if (isComposite)
		{
			for (int i = 0;i < tree_item.getChildCount();i++)
			{
				TreeItem child = tree_item.getChild(i);
				ok &= __validate(child);
			}
		}
		else
		{
			// Each simple item's widget is the panel built in addSimpleCriterion; its old error is
			// cleared before checking again.
			SimpleCriterionPanel scp = (SimpleCriterionPanel)tree_item.getWidget();
			scp.showError(null);
			try 
			{
				ok = validator.validate((SimpleCriterion)tree_item.getUserObject());
			}
			catch (ValidationException e)
			{
				// The message is shown on the failing panel and the exception is rethrown, so the
				// walk stops at the first invalid criterion.
				scp.showError(e.getMessage());
				throw e;
			}
		}
		
		return ok;
	}
	
	private boolean __validate(CompositeCriterion composite) throws ValidationException
	{
		boolean ok = true;
		
		// A ValidationException from the validator ends the walk; a false result is combined with
		// &= so the remaining criteria are still checked.
		for (Criterion c : composite.getCriterions()) {
			
			if (c.isComposite()) {
				ok &= __validate((CompositeCriterion)c);
			}
			else {
				ok &= validator.validate((SimpleCriterion)c);
			}
		}
		
		return ok;
	}
	
	/* evaluate the filter using java HashSet<Property> for dataset
	 */
	public boolean evaluate(HashSet<Property> set)
	{
		HashMap<String, Property> map = new HashMap<String, Property>();
		
		for (Property property : set) {
			// Properties sharing a key overwrite one another, so the one met last in the set's
			// iteration order is used.
			map.put(property.getKey(), property);
		}
		
		return evaluate(map);
	}
	
	/* evaluate the filter using java HashMap<String, Property> for dataset
	 */
	public boolean evaluate(HashMap<String, Property> map)
	{
		try {
			CompositeCriterion criterion = (CompositeCriterion) tree.getItem(0).getUserObject();
			return criterion.eval(map);
		}
		catch (IllegalArgumentException e) {
			// An IllegalArgumentException from evaluation is logged and counted as no match, so
			// callers always get a boolean.
			GWT.log("IllegalArgumentException while evaluating criterion: " + e.getMessage());
			return false;
		}
	}
}
