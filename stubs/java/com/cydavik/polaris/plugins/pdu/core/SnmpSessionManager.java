// Stand-in for the host platform's SNMP session manager: the platform is not here.
package com.cydavik.polaris.plugins.pdu.core;

import org.snmp4j.Snmp;

/**
 * Holds the SNMP session that the activator opened.
 */
public class SnmpSessionManager {

	private final Snmp m_snmpSession;

	public SnmpSessionManager(Snmp snmpSession) {
		m_snmpSession = snmpSession;
	}

	public Snmp getSnmpSession() {
		return m_snmpSession;
	}
}
