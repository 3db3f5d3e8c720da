/*
 * Tests an address against a subnet written as network/prefix, by comparing the two under a mask
 * built from the prefix.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.net;

public class AddressInSubnet extends AddressComparison {

	public AddressInSubnet() {
		super("is in subnet", 1);
	}

	@Override
	boolean holds(long address, String parameter1, String parameter2) {
		String subnet = required(parameter1);
		int slash = subnet.indexOf('/');
		if (slash < 0) {
			throw new IllegalArgumentException("Not a subnet: " + subnet);
		}
		long network = addressParameter(subnet.substring(0, slash));
		int prefix = Integer.parseInt(subnet.substring(slash + 1).trim());
		if (prefix < 0 || prefix > 32) {
			throw new IllegalArgumentException("Not a subnet: " + subnet);
		}
		// Prefix 24 shifts to 0xFFFFFFFF00, cut to 32 bits as 0xFFFFFF00; prefix 0 leaves a zero
		// mask, so any address matches.
		long mask = (0xFFFFFFFFL << (32 - prefix)) & 0xFFFFFFFFL;
		return (address & mask) == (network & mask);
	}
}
