// Stand-in for the host platform's plug-in metadata base: the platform is not here.
package com.cydavik.polaris.plugins.utils;

import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;

/**
 * Keeps the SNMP helpers and the log category that a plug-in hands the platform.
 */
public abstract class AbstractSnmpMetaData {

	protected final SnmpUtils m_snmpUtils;
	protected final String m_logCategory;

	protected AbstractSnmpMetaData(SnmpUtils snmpUtils, String logCategory) {
		m_snmpUtils = snmpUtils;
		m_logCategory = logCategory;
	}
}
