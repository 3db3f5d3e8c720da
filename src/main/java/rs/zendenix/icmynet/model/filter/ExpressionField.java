package rs.zendenix.icmynet.model.filter;

import java.util.Map;

/**
 * A field of an arithmetic expression: its value is typed, or chosen from param (shown key to
 * stored value).
 */
public class ExpressionField extends Field {

	private final ArgumentType type;
	private final Map<String, String> param;

	public ExpressionField(String identifier, String displayName, ArgumentType type, Map<String, String> param) {
		super(identifier, displayName);
		this.type = type;
		this.param = param;
	}

	public ArgumentType getType() {
		return type;
	}

	public Map<String, String> getParam() {
		return param;
	}
}
