/*
 * Holds when the address lies between the two parameter addresses, both ends included; if the
 * first is above the second, no address holds.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.net;

public class AddressInRange extends AddressComparison {

	public AddressInRange() {
		super("is in range", 2);
	}

	@Override
	boolean holds(long address, String parameter1, String parameter2) {
		return addressParameter(parameter1) <= address && address <= addressParameter(parameter2);
	}
}
