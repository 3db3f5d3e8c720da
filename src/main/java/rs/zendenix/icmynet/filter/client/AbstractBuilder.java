package rs.zendenix.icmynet.filter.client;

import com.google.gwt.event.shared.EventBus;
import com.google.gwt.event.shared.SimpleEventBus;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Tree;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.zendenix.icmynet.filter.client.validation.Validator;
import rs.zendenix.icmynet.model.filter.Field;
import rs.zendenix.icmynet.view.commons.input.InvalidInputException;

/**
 * Filter builder abstract GUI component. 
 */
public abstract class AbstractBuilder extends FlowPanel {
	protected Tree tree;
	
	/** Filter name as set initially */
	protected String filter_name;
	
	/** Replacement widget for root composite expression */
	protected Widget filter_header;
	
	/** Main event bus reference */
	protected EventBus eventBus;
	
	/** Class to be used for validation errors */
	protected String validationErrorClass;
	
	protected int opcodeSelectFieldWidth;
	
	/** Configurable validation logic encapsulation */
	protected Validator validator;
	
	protected final List<Field> supported_fields;
	protected final HashMap<String, Field> supported_fields_map;
	
	/**
	 * Construct an instance
	 * @param builder_name
	 * @param fields list of fields to edit within this editor
	 */
	public AbstractBuilder(String builder_name, Field[] fields) {
		// These defaults must be set before init is called below, because subclasses use them
		// there; ExpressionBuilder registers its change handler on eventBus inside init.
		this.validator = new Validator();
		this.eventBus = new SimpleEventBus();
		this.opcodeSelectFieldWidth = 100;
		
		supported_fields = new ArrayList<Field>();
		supported_fields_map = new HashMap<String, Field>();
		
		// The list keeps every field in the given order. The map is keyed by identifier, so a
		// duplicate identifier keeps only the last field. A null array throws here.
		for (Field f : fields) {
			supported_fields.add(f);
			supported_fields_map.put(f.getIdentifier(), f);
		}
		// Init
		init(builder_name);
	}
	
	/**
	 * Validates through the tree items and their widgets, starting from the root item.
	 */
	public boolean validateTree() throws ValidationException {
		return __validate(getRootTreeItem());
	}
	
	/**
	 * Initialize this instance
	 * @param builder_name
	 */
	protected abstract void init(String builder_name);
	
	protected abstract boolean __validate(TreeItem tree_item) throws ValidationException; 	
	public abstract boolean validate() throws ValidationException;
	
	/**
	 * Perform internal (recursive) validation sequence. Should mark invalid
	 * expressions as some internal expression are not complete yet and will
	 * not pass later validation.
	 * @param item 
	 * @return true if all internal expression were valid in theirs forms, false otherwise
	 * @throws InvalidInputException
	 * 
	 */
	public abstract boolean performValidationCheck(TreeItem item) throws InvalidInputException;
		
	public EventBus getEventBus() {
		return eventBus;
	}
	
	public int getOpcodeSelectFieldWidth() {
		return opcodeSelectFieldWidth;
	}
	
	/**
	 * The root composite is expected at index 0 of the tree.
	 */
	public TreeItem getRootTreeItem() {
		return tree.getItem(0);
	}
	
	public List<Field> getSupportedFieldsList() {
		return supported_fields;
	}
	
	public Map<String, Field> getSupportedFieldsMap() {
		return supported_fields_map;
	}
	
	public String getValidationErrorClass() {
		return validationErrorClass;
	}

	public void setValidationErrorClass(String validationErrorClass) {
		this.validationErrorClass = validationErrorClass;
	}

	public void setOpcodeSelectFieldWidth(int opcodeSelectFieldWidth) {
		this.opcodeSelectFieldWidth = opcodeSelectFieldWidth;
	}

	public Validator getValidator() {
		return validator;
	}

	public void setValidator(Validator validator) {
		// A null validator is ignored and the current one is kept.
		if (validator == null) {
			return;
		}
		this.validator = validator;
	}
}
