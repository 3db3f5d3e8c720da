package rs.zendenix.icmynet.model.filter.operation.comparison.net;

import rs.zendenix.icmynet.model.filter.operation.comparison.MappedComparison;

/**
 * The transport port, by its number or the name of its well-known service.
 */
public class PortIs extends MappedComparison {

	public PortIs() {
		super("port is",
				new String[] { "FTP", "SSH", "TELNET", "SMTP", "DNS", "HTTP", "POP3", "NTP", "IMAP", "SNMP",
						"SNMPTRAP", "LDAP", "HTTPS", "SYSLOG" },
				new int[] { 21, 22, 23, 25, 53, 80, 110, 123, 143, 161, 162, 389, 443, 514 });
	}
}
