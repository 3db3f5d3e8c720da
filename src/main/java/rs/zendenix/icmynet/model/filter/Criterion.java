package rs.zendenix.icmynet.model.filter;

import java.util.Map;

/**
 * A node of a filter's criterion tree.
 */
public abstract class Criterion {

	private Criterion owner;

	/** The composite that holds this criterion, null for a root. */
	public Criterion getOwner() {
		return owner;
	}

	void setOwner(Criterion owner) {
		this.owner = owner;
	}

	public abstract boolean isComposite();

	/**
	 * Whether the criterion holds for the properties, keyed by name.
	 * @throws IllegalArgumentException when a comparison or its parameter can't be used
	 */
	public abstract boolean eval(Map<String, Property> properties);
}
