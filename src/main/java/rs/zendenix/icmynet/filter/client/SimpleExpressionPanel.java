/*
 * A GWT row widget edits one SimpleExpression: a list box picks the field, and the field's
 * argument type decides whether the value comes from a free text box or from a list box of sorted
 * parameter choices. Each user change is written straight into the expression and announced with
 * an ExpressionChangeEvent on the builder's event bus. The remove icon detaches the expression
 * from its owning CompositeExpression and its tree item. render() fills and lays out the controls,
 * setTreeItemContainer must be called before removal is clicked, and validation is delegated to
 * the builder's validator, with failures shown on an error icon.
 */
package rs.zendenix.icmynet.filter.client;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.TreeItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rs.zendenix.icmynet.filter.client.css.FilterResource;
import rs.zendenix.icmynet.filter.client.event.ExpressionChangeEvent;
import rs.zendenix.icmynet.model.expression.CompositeExpression;
import rs.zendenix.icmynet.model.expression.SimpleExpression;
import rs.zendenix.icmynet.model.filter.ExpressionField;
import rs.zendenix.icmynet.model.filter.Field;
import rs.zendenix.icmynet.view.commons.input.CustomListBox;
import rs.zendenix.icmynet.view.commons.input.InvalidInputException;
import rs.zendenix.icmynet.view.commons.input.SmartTextBox;
import rs.zendenix.icmynet.view.commons.panel.events.LayoutUpdateEvent;

public class SimpleExpressionPanel extends HorizontalPanel {
	private final CustomListBox field_name_choice                = new CustomListBox();
	private final CustomListBox field_value_choice               = new CustomListBox();
	private final SmartTextBox field_value_text                  = new SmartTextBox();
	private final Image      minus_single    = new Image(FilterResource.instance.remove());
	private final Image      error_icon      = new Image(FilterResource.instance.error());
	
	   /**
	    * The tree row holding this panel, set through setTreeItemContainer and read only by the
	    * remove handler, which fails if it was never set.
	    */
	   private TreeItem treeItem;
	
	   private ExpressionBuilder builder;
	private SimpleExpression expression;
	
	public SimpleExpressionPanel(SimpleExpression single_expression, ExpressionBuilder expressionBuilder) {
		
		this.expression = single_expression;
		this.builder    = expressionBuilder;
		// Registered once here, so that rendering again adds no second set of handlers.
		registerEventHandler();
	}
	
	/**
	 * Sets a <code>TreeItem</code> that will contain this object as its widget.<BR>
	 * This is required since the <code>TreeItem</code> has to be removed from its parent when this expression is removed.
	 * 
	 * @param ti is the tree item to be set.
	 */
	
	public void setTreeItemContainer(TreeItem ti) {
		this.treeItem = ti;
	}
	
	/**
	 * Every value handler clears the error icon first, so a stale validation message disappears as
	 * soon as the input changes.
	 */
	private void registerEventHandler() {
		this.field_name_choice.addChangeHandler(new ChangeHandler() {
	  		public void onChange(ChangeEvent event) { 
	  			clearErrors();
	  			field_names_changeHandler(); 
	  			}
	  	});
	  	
		this.field_value_choice.addChangeHandler(new ChangeHandler() {
	  		public void onChange(ChangeEvent event) {
	  			clearErrors();		  			
		  		expression.setFieldValue(field_value_choice.getSelectedValue());
		        builder.eventBus.fireEvent(new ExpressionChangeEvent());

	  		}
		});
		
		this.field_value_text.addChangeHandler(new ChangeHandler() {
	  		public void onChange(ChangeEvent event) { 
		  		clearErrors();
	  			// The text is stored as typed; syntax is only checked later by
	  			// performValidationCheck.
	  			expression.setFieldValue(field_value_text.getUncheckedTextValue()); 
		        builder.eventBus.fireEvent(new ExpressionChangeEvent());
	  		}
		});
		

		minus_single.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				((CompositeExpression)expression.getOwner()).removeExpression(expression);
		        TreeItem parent = treeItem.getParentItem();
		        // A top-level tree item has no parent item, so in that case the row is not removed
		        // from the tree here.
		        if (parent != null) parent.removeItem(treeItem);
		        
		        builder.eventBus.fireEvent(new LayoutUpdateEvent());
		        builder.eventBus.fireEvent(new ExpressionChangeEvent());
			}
		});
	}
	
	
	/**
	 * Copies the selected field identifier into the expression, switches which value control is
	 * visible, and overwrites the expression's value with that control's current value; render
	 * relies on this and then restores the old value.
	 */
	private void field_names_changeHandler() {
		Map<String, Field> fields_map = builder.getSupportedFieldsMap();
		if (this.field_name_choice.getSelectedIndex() == -1) return;
		
		String new_value = field_name_choice.getValue(field_name_choice.getSelectedIndex());
		expression.setFieldName(new_value);
		
		ExpressionField selected_field = (ExpressionField)fields_map.get(new_value);
		// Fails when the builder's field list and field map disagree about an identifier.
		if (selected_field == null) 
			throw new IllegalStateException("Polje \"" + new_value + "\" nije definisano u mapi.");
		
		if (selected_field.getType() == Field.ArgumentType.INPUT) {	
			this.field_value_choice.setVisible(false);
			this.field_value_text.setVisible(true);
			
			// For an input field the text already in the box is kept, so switching between input
			// fields carries the typed text over.
			expression.setFieldValue(field_value_text.getUncheckedTextValue());
	        builder.eventBus.fireEvent(new ExpressionChangeEvent());
		} else {
			field_value_choice.setVisible(true);
			field_value_text.setVisible(false);
			
			field_value_choice.clear();
			
			Map<String, String> params = selected_field.getParam();
			List<String> keys = new ArrayList<String>(params.keySet());

			// Sorting makes the option order independent of map iteration: keys "b", "a" are
			// listed as "a", "b".
			Collections.sort(keys);
			
			for(String key: keys) {
				field_value_choice.addItem(key, params.get(key));
			}
			
			// With no parameters nothing is selected (index -1); otherwise the first sorted key is
			// preselected.
			field_value_choice.setSelectedIndex(field_value_choice.getItemCount() == 0 ? -1 : 0);
			expression.setFieldValue(field_value_choice.getSelectedValue());
	        builder.eventBus.fireEvent(new ExpressionChangeEvent());
		}
	}
	
	/**
	 * Rebuilds the row: lists every supported field, selects the one whose identifier equals the
	 * expression's field name and remembers its value, then lets the field change handler set up
	 * the value controls. Example: a field name matching the third field selects index 2 and later
	 * restores its saved value.
	 */
	public void render() {
		this.clear();
		
		List<Field> supported_fields = builder.getSupportedFieldsList();
				
		this.field_name_choice.clear();

		int selectedNameChoice = -1;
		String value = null;
		
		for (int i = 0; i < supported_fields.size(); i++) {
			ExpressionField f = (ExpressionField)supported_fields.get(i); 
			this.field_name_choice.addItem(f.getDisplayName(), f.getIdentifier());
  		
	  		 // The expression's field name must not be null here, or this comparison throws.
	  		 if (expression.getFieldName().equals(f.getIdentifier())) {
	  			 selectedNameChoice = i;
	  			 this.field_name_choice.setSelectedIndex(selectedNameChoice);
	  			 value = expression.getFieldValue();
	  		 }
		}
		
		// An unmatched field name falls back to the first field, and no saved value is restored.
		if (this.field_name_choice.getSelectedIndex() == -1 && this.field_name_choice.getItemCount() > 0)
			this.field_name_choice.setSelectedIndex(0);
		
		this.field_value_text.addStyleName("icmynet-expression-single");
		this.minus_single.addStyleName("icmynet-expression-cross");
		this.error_icon.addStyleName("icmynet-expression-error");
		this.error_icon.setVisible(false);
		
 		this.add(this.field_name_choice);
 		this.add(this.field_value_choice);
 		this.add(this.field_value_text); 		
 		this.add(this.minus_single);
 		this.add(this.error_icon);
 		
 		// Syncs visibility and choices with the selected field, but resets the expression's value,
 		// hence the value saved above.
 		this.field_names_changeHandler();

 		// restore the value recorded before the field change handler reset it
 		if (selectedNameChoice >= 0 && value != null) {
 			ExpressionField f = (ExpressionField)supported_fields.get(selectedNameChoice);
 			
 			expression.setFieldValue(value);
 			if (f.getType() == Field.ArgumentType.INPUT) {
 				field_value_text.setText(expression.getFieldValue());
 			} else {
 				field_value_choice.setSelectedIndex(field_value_choice.indexOfValue(expression.getFieldValue()));
 			}
 		}
	}
	
	/**
	 * Performs a syntactic check on the content entered into this expression.
	 * @return is <code>true</code> if no syntax errors were found.
	 * @throws InvalidInputException
	 */
		
	public boolean performValidationCheck() throws InvalidInputException {
		 // Returns true on success; on failure it shows the message and throws, so it never
		 // returns false.
		 try {
			 builder.getValidator().validate(this.expression);
			 clearErrors();
			 return true;
		 } catch (ValidationException e) {
			 showError(e.getMessage());
			 throw new InvalidInputException(e.getMessage());
		 }
	 }
	
	/**
	 * Displays an error description as a tool-tip, or clears a tool-tip using a <code>null</code> argument.
	 */
	public void showError(String s) {
		 // A null message only hides the icon; otherwise the message becomes both alt text and
		 // title, the tool-tip.
		 if (s != null) {
	    	this.error_icon.setVisible(true);
	    	this.error_icon.setAltText(s);
	    	this.error_icon.setTitle(s);
	     } else this.error_icon.setVisible(false);
	}
	
	/**
	 * Clears a tool-tip error.
	 */
	public void clearErrors() { showError(null); }
	
	public SimpleExpression getExpression() {
		return expression;
	}
	
	/**
	 * Returns what the user sees: the text box contents, or the display text of the selected
	 * choice (its sorted key, not the stored value), and "" when nothing is selected or no value
	 * control is visible.
	 */
	public String getHumanReadableFormatText() {
		if (this.field_value_text.isVisible()) {
			return this.field_value_text.getUncheckedTextValue();
		} else if (this.field_value_choice.isVisible()) {
			return field_value_choice.getSelectedIndex() == -1 ? "" : field_value_choice.getItemText(field_value_choice.getSelectedIndex());
		} else
			return "";
	}
}
