/*
 * Holds when the address differs from parameter 1, read through addressParameter.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.net;

public class AddressNotEqual extends AddressComparison {

	public AddressNotEqual() {
		super("is not", 1);
	}

	@Override
	boolean holds(long address, String parameter1, String parameter2) {
		return address != addressParameter(parameter1);
	}
}
