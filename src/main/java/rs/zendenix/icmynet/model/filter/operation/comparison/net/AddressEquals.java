/*
 * Holds when the field's address equals the single parameter address; a malformed parameter
 * throws.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.net;

public class AddressEquals extends AddressComparison {

	public AddressEquals() {
		super("is", 1);
	}

	@Override
	boolean holds(long address, String parameter1, String parameter2) {
		return address == addressParameter(parameter1);
	}
}
