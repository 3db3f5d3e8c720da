package rs.zendenix.icmynet.model.filter.operation.comparison.net;

import rs.zendenix.icmynet.model.filter.operation.comparison.MappedComparison;

/**
 * The IP protocol, by its IANA number or name.
 */
public class ProtocolIs extends MappedComparison {

	public ProtocolIs() {
		super("protocol is",
				new String[] { "ICMP", "IGMP", "TCP", "UDP", "GRE", "ESP", "AH", "ICMPv6", "OSPF", "SCTP" },
				new int[] { 1, 2, 6, 17, 47, 50, 51, 58, 89, 132 });
	}
}
