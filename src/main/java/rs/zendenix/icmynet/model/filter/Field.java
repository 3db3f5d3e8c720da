package rs.zendenix.icmynet.model.filter;

/**
 * A field that a builder offers for editing.
 */
public abstract class Field {

	/** How the arguments of a field are entered. */
	public enum ArgumentType {
		INPUT, SELECT, SUGGEST
	}

	private final String identifier;
	private final String displayName;

	protected Field(String identifier, String displayName) {
		this.identifier = identifier;
		this.displayName = displayName;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getDisplayName() {
		return displayName;
	}
}
