package rs.zendenix.icmynet.model.filter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A field of a filter criterion with the comparisons it offers, each with the way its arguments are
 * entered.
 */
public class CriterionField extends Field {

	private final String fieldCategory;
	private final LinkedHashMap<String, ArgumentType> types = new LinkedHashMap<String, ArgumentType>();

	/**
	 * @param fieldCategory fields of one category may be compared with each other; "" means any
	 *        field may be compared with this one
	 */
	public CriterionField(String identifier, String displayName, String fieldCategory) {
		super(identifier, displayName);
		this.fieldCategory = fieldCategory;
	}

	public CriterionField addType(String comparison, ArgumentType type) {
		types.put(comparison, type);
		return this;
	}

	/** The comparison names in the order they were added. */
	public List<String> getTypes() {
		return new ArrayList<String>(types.keySet());
	}

	public ArgumentType getArgumentType(String comparison) {
		return types.get(comparison);
	}

	public String getFieldCategory() {
		return fieldCategory;
	}
}
