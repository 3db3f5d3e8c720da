package rs.zendenix.icmynet.model.filter.operation.comparison;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rs.zendenix.icmynet.model.filter.Property;
import rs.zendenix.icmynet.model.filter.SimpleCriterion;

/**
 * Holds when the field's value is the number that its parameter stands for in a table of names; a
 * parameter that is no name is taken as the number itself.
 */
public abstract class MappedComparison extends Comparison {

	private final LinkedHashMap<String, Integer> values = new LinkedHashMap<String, Integer>();

	protected MappedComparison(String displayName, String[] keys, int[] numbers) {
		super(displayName, 1);
		for (int i = 0; i < keys.length; i++) {
			values.put(keys[i], numbers[i]);
		}
	}

	/** The names of the table, in order. */
	public List<String> getValueMappingKeys() {
		return new ArrayList<String>(values.keySet());
	}

	@Override
	public boolean evaluate(SimpleCriterion criterion, Map<String, Property> properties) {
		String value = valueOf(criterion.getFieldName(), properties);
		if (value == null) {
			return false;
		}
		Integer mapped = values.get(required(criterion.getFieldParam1()));
		double expected = mapped != null ? mapped : numberParameter(criterion.getFieldParam1());
		Double actual = number(value);
		return actual != null && actual == expected;
	}
}
