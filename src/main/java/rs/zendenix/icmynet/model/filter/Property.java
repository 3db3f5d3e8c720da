package rs.zendenix.icmynet.model.filter;

/**
 * One named value of the data set that a filter is evaluated over.
 */
public class Property {

	private final String key;
	private final String value;

	public Property(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
