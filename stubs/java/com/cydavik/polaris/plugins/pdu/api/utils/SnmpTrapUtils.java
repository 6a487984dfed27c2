// Stand-in for the host platform's trap helpers: the platform is not here.
package com.cydavik.polaris.plugins.pdu.api.utils;

import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

public class SnmpTrapUtils {

	/**
	 * @return the value of snmpTrapOID.0 in dotted form, or null when the trap has none
	 */
	public static String getSnmpV2TrapIdentifier(VariableBinding[] varbinds) {
		Variable trapOid = SnmpUtils.getVariableFromArray(varbinds, SnmpConstants.snmpTrapOID);
		return trapOid == null ? null : trapOid.toString();
	}
}
