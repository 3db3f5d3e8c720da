/*
 * Lets a DSCP criterion take a code point by number or name; the two arrays run in step, 21
 * entries each, so AF11 pairs with 10 and both must grow together.
 */
package rs.zendenix.icmynet.model.filter.operation.comparison.net;

import rs.zendenix.icmynet.model.filter.operation.comparison.MappedComparison;

/**
 * The DSCP code point, by its number or name.
 */
public class DscpIs extends MappedComparison {

	public DscpIs() {
		super("DSCP is",
				new String[] { "CS0", "CS1", "AF11", "AF12", "AF13", "CS2", "AF21", "AF22", "AF23", "CS3", "AF31",
						"AF32", "AF33", "CS4", "AF41", "AF42", "AF43", "CS5", "EF", "CS6", "CS7" },
				new int[] { 0, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30, 32, 34, 36, 38, 40, 46, 48, 56 });
	}
}
