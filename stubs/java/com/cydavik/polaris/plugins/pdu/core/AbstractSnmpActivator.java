// Stand-in for the host platform's SNMP plug-in activator: the platform is not here.
package com.cydavik.polaris.plugins.pdu.core;

import java.io.IOException;

import org.osgi.framework.BundleActivator;
import org.snmp4j.Snmp;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Opens the plug-in's one SNMP session on activation and closes it on deactivation.
 */
public abstract class AbstractSnmpActivator implements BundleActivator {

	private static AbstractSnmpActivator s_instance = null;

	private SnmpSessionManager m_snmpSessionManager = null;

	/**
	 * @return the activated plug-in, or null when none is active
	 */
	public static AbstractSnmpActivator getInstance() {
		return s_instance;
	}

	public SnmpSessionManager getSnmpSessionManager() {
		return m_snmpSessionManager;
	}

	protected void activateSnmp() throws IOException {
		Snmp snmpSession = new Snmp(new DefaultUdpTransportMapping());
		snmpSession.listen();
		m_snmpSessionManager = new SnmpSessionManager(snmpSession);
		s_instance = this;
	}

	protected void deactivateSnmp() throws IOException {
		s_instance = null;
		if (m_snmpSessionManager != null) {
			m_snmpSessionManager.getSnmpSession().close();
			m_snmpSessionManager = null;
		}
	}
}
