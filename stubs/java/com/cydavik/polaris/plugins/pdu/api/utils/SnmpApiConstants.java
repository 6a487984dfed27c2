// Stand-in for the host platform's SNMP constants: the platform is not here.
package com.cydavik.polaris.plugins.pdu.api.utils;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/**
 * Bindings of the MIB-II system scalars.
 */
public class SnmpApiConstants {

	public static final VariableBinding VB_SYSDESC = new VariableBinding(new OID("1.3.6.1.2.1.1.1.0"));
	public static final VariableBinding VB_SYSOBJECTID = new VariableBinding(new OID("1.3.6.1.2.1.1.2.0"));
	public static final VariableBinding VB_SYSCONTACT = new VariableBinding(new OID("1.3.6.1.2.1.1.4.0"));
	public static final VariableBinding VB_SYSNAME = new VariableBinding(new OID("1.3.6.1.2.1.1.5.0"));
	public static final VariableBinding VB_SYSLOCATION = new VariableBinding(new OID("1.3.6.1.2.1.1.6.0"));
}
