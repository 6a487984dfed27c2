package com.cydavik.polaris.plugins.pdu.netbotz;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpApiConstants;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpProtocolException;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;

import java.util.HashMap;
import java.util.Map;

import org.snmp4j.Snmp;
import org.snmp4j.smi.VariableBinding;

/**
 * Wraps the SNMP session in SnmpUtils and reads scalar system variables, returning them keyed by
 * the names in s_varbindToNameMapping.
 */
class NetbotzDataCollector {

	// these keys will hold the different elements from their corresponding OIDs
	static final String KEY_NETBOTZ_PRODUCT_MODEL = "productModel";
	static final String KEY_FIRMWARE_VERSION = "firmwareVersion";
	
	// mappings defines how a given varbinding returned from an SNMP GET maps to keys as used at higher levels
	// in this system (e.g. collected data)
	private static Map<VariableBinding, String> s_varbindToNameMapping = new HashMap<VariableBinding, String>();
	static {
		loadOidToNameMapping();
	}
	
	/**
	 * The names stored here are the keys callers read from the returned maps. getModel and
	 * Poller.populatePduDescriptor look up "sysDescr", "sysName", "sysContact" and "sysLocation",
	 * so renaming a value here breaks those lookups.
	 */
	private static void loadOidToNameMapping() {
		
		s_varbindToNameMapping.put(SnmpApiConstants.VB_SYSOBJECTID, "sysobjectID");
		s_varbindToNameMapping.put(SnmpApiConstants.VB_SYSNAME, "sysName");		// <-- these entries show how standard variables
		s_varbindToNameMapping.put(SnmpApiConstants.VB_SYSDESC, "sysDescr");	// (provided by the PDU API as part of
		s_varbindToNameMapping.put(SnmpApiConstants.VB_SYSCONTACT, "sysContact");		// 'SnmpApiConstants' get assigned to keys by
		s_varbindToNameMapping.put(SnmpApiConstants.VB_SYSLOCATION, "sysLocation");		// the plugin
		
	}
	
	private Snmp m_snmpSession = null;
	private SnmpUtils m_snmpUtils = null;
	
	public NetbotzDataCollector() {
		// The session comes from the plugin's session manager rather than being created here.
		m_snmpSession = Activator.getInstance().getSnmpSessionManager().getSnmpSession();
		m_snmpUtils = new SnmpUtils(m_snmpSession);
	}
	
	// for a given host, use the provided credentials to retrieve "discovery level" information;
	// i.e. information that can be used to determine info such as manufacturer and model
	Map<String, String> getDiscoveryInfo(String ipAddress, Credentials credentials) {
		// for the time being our discovery info is just the sysObjectID; presumably this
		// would need to be customized for the specific vendor/model
		VariableBinding[] varbinds = { SnmpApiConstants.VB_SYSOBJECTID };
		
		Map<String, String> values = null;
		try {
			values = m_snmpUtils.collectScalarData(ipAddress, credentials, varbinds, s_varbindToNameMapping, -95);
		} catch (SnmpProtocolException e) {
			// unable to retrieve discovery info
		}
		// Null when the SNMP request throws, unlike collectSystemLevelInfo, which returns an empty
		// map.
		return values;
	}
	
	String getModel(String ipAddress, Credentials credentials) {
		
		ThreadLogger log = ThreadLogger.getLogger(NetbotzDataCollector.class);

		VariableBinding[] varbinds = null;

		varbinds = new VariableBinding[] {
			SnmpApiConstants.VB_SYSDESC
		};
		
		try {
			Map<String, String> values = m_snmpUtils.collectScalarData(ipAddress, credentials, varbinds, s_varbindToNameMapping, 
					-95);
			
			// No map, an empty map and a protocol exception all give the same null result.
			if (values == null || values.size() == 0) {
				// failed to retrieve values
				return null;
			}
			
			if (log.isDebugEnabled())
				log.debug("Model Found: "+values.toString());
			
			// the system description is used as the model
			return values.get("sysDescr");
	
		}catch (SnmpProtocolException e) {
			return null;
		}			
	}
	
	// via the OIDs defined for retrieval operations as part of the plugin context,
	// collect system level information as returned under the sysDescr etc. elements
	// of the MIB tree
	Map<String, String> collectSystemLevelInfo(String ipAddress, Credentials credentials) {
		VariableBinding[] varbinds = { SnmpApiConstants.VB_SYSNAME, SnmpApiConstants.VB_SYSDESC,
										SnmpApiConstants.VB_SYSCONTACT, SnmpApiConstants.VB_SYSLOCATION };
		
		Map<String, String> values = null;
		try {
			values = m_snmpUtils.collectScalarData(ipAddress, credentials, varbinds, s_varbindToNameMapping, -95);
		} catch (SnmpProtocolException e) {
			// unable to retrieve system level info; return an empty map so the caller
			// can treat it like any other failed collection
			values = new HashMap<String, String>();
		}
	
		// A protocol exception gives an empty map, never null. The result of collectScalarData is
		// passed through unchanged, so callers still check for both null and empty.
		return values;
	}
	
}
