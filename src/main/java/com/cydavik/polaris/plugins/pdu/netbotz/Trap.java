/*
 * Turns SNMP traps received from a PDU into Event objects for the event system, or into null when
 * a trap is not handled. trapToEvent dispatches on PDU type to a v1 or v2 converter. Each
 * converter builds a base Event carrying the trap OID, PDU handle and creation time, then picks
 * one of four decode methods by a trap index. The decode methods scan the varbinds for a sensor ID
 * and a sensor value, choose temperature or humidity from the ID, set the event config ID, and
 * attach params built by varBindsToEventParams from the static OID-to-param maps, which are filled
 * once at class load.
 */
package com.cydavik.polaris.plugins.pdu.netbotz;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.db.event.Event;
import com.cydavik.polaris.data.db.event.EventConfig;
import com.cydavik.polaris.data.db.event.EventConstants;
import com.cydavik.polaris.data.db.event.EventParam;
import com.cydavik.polaris.plugins.pdu.api.PluginApiActionException;
import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpTrapUtils;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;
import com.cydavik.polaris.plugins.pdu.core.IPduTrap;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * Netbotz specific event plugin. Converts SNMP traps into events.
 */
public class Trap implements IPduTrap {
	/**
	 * Pushed as the thread log prefix at the start of trapToEvent and popped in its finally block.
	 */
	private static final String LOG4J_CATEGORY = "Polaris.Netbotz.Plugin";
	
	/**
	 * Trap index codes, matched against the v1 specific-trap number and against the last
	 * sub-identifier of the v2 trap OID. Each cleared code is its violation code plus 100, e.g. 2
	 * for a high violation and 102 for its clear.
	 */
	private static final int ENV_HIGH_SENSOR_THRESHOLD_VIOLATION = 2;
	private static final int ENV_HIGH_SENSOR_THRESHOLD_VIOLATION_CLEARED = 102;
	private static final int ENV_LOW_SENSOR_THRESHOLD_VIOLATION = 3;
	private static final int ENV_LOW_SENSOR_THRESHOLD_VIOLATION_CLEARED = 103;
	
	/*
	 * Main list of oids/event params 
	 * include for both SNMPv1 & SNMPv2
	 */
	private static final OID OID_TRAP_SENSOR_ID = 	 new OID(new int [] {1,3,6,1,4,1,5528,100,11,4});
	/**
	 * The decode methods do not read the label themselves; it reaches the event only through the
	 * param maps, as the external sensor name.
	 */
	private static final OID OID_TRAP_SENSOR_LABEL = new OID(new int [] {1,3,6,1,4,1,5528,100,11,5});

	/**
	 * Absent from both param maps, so the decode methods read this varbind themselves and store it
	 * as the temperature or humidity param.
	 */
	private static final OID OID_TRAP_SENSOR_VALUE = new OID(new int [] {1,3,6,1,4,1,5528,100,11,15});
	/*
	 * Mapping of snmpv1/v2 values to event params
	 */
	private static final Map<OID, EventConstants.ParamKey> s_oidToParamMapV1;
	/**
	 * Each entry decides which varbind is copied into an event param and under which key; the
	 * decode methods choose the v1 or v2 map by checking whether the PDU is a PDUv1.
	 */
	private static final Map<OID, EventConstants.ParamKey> s_oidToParamMapV2;
	static {
		// Both maps receive the same two entries below, so v1 and v2 traps currently yield the
		// same mapped params.
		s_oidToParamMapV1 = new HashMap<OID, EventConstants.ParamKey>();
		s_oidToParamMapV2 = new HashMap<OID, EventConstants.ParamKey>();
		
		//v1
		s_oidToParamMapV1.put(OID_TRAP_SENSOR_ID, EventConstants.ParamKey.externalSensorNumber);
		s_oidToParamMapV1.put(OID_TRAP_SENSOR_LABEL, EventConstants.ParamKey.externalSensorName);
		//v2
	    s_oidToParamMapV2.put(OID_TRAP_SENSOR_ID,     EventConstants.ParamKey.externalSensorNumber);
	    s_oidToParamMapV2.put(OID_TRAP_SENSOR_LABEL,  EventConstants.ParamKey.externalSensorName);
	}

	/**
	 * Returns the Event for a supported v1 or v2 trap, or null for informs, unknown PDU types and
	 * unsupported trap indexes; callers must treat null as a discard. An IllegalArgumentException
	 * can escape from convertV1Trap when a V1TRAP-typed PDU is not a PDUv1 instance.
	 */
	@Override
	public Event trapToEvent(Identity identity, PDU snmpPdu)
		throws PluginApiPersistenceException, PluginApiActionException
	{
		//push log prefix for easy filter in logs
		ThreadLogger.pushPrefix(LOG4J_CATEGORY);
		ThreadLogger log = ThreadLogger.getLogger(getClass());

		// The try starts only after pushPrefix, so the finally pops exactly one prefix on every
		// path, including the early null returns and exceptions thrown by the converters.
		try {
			if (log.isDebugEnabled()) {
				log.debug("trapToEvent: converting trap from  pdu id " + identity.getPduHandle());
			}
			
			switch (snmpPdu.getType()) {
				case PDU.V1TRAP:
					// SNMP v1 traps are not converted into v2, so use the V1 translation
					log.info("Received Trap and invoking convertV1Trap");
					// v1 traps carry enterprise and specific-trap fields instead of a trap OID
					// varbind, which is why they need their own converter.
					return convertV1Trap(identity, snmpPdu);
				case PDU.TRAP:
					log.info("Received Trap and invoking convertV2Trap");
					return convertV2Trap(identity, snmpPdu);
				case PDU.INFORM:
					log.info("trapToEvent: SNMPv2c/v3 informs not currently supported, discarding...");
					return null; //return a null event
				default:
					log.info("trapToEvent: Invalid PDU type received (type=" + snmpPdu.getType() +"), discarding.");
					return null;
			}
		} finally {
			//reset log prefix
			ThreadLogger.popPrefix();
		}

	}

	/**
	 * Always false, whatever config is passed, so this plugin never asks for active events to be
	 * cleared across threshold types and severities.
	 */
	@Override
	public boolean clearActiveEventsRegardlessOfThresholdTypeAndSeverity(EventConfig eventConfig) {
		return false;
	}
	
	
	
	//
	// Private event processing methods
	//
	
	private Event convertV1Trap(Identity identity, PDU snmpPdu) {

		ThreadLogger log = ThreadLogger.getLogger(getClass());

		if (log.isDebugEnabled()) {
			log.debug("convertV1Trap: entering...");
		}

		Event event = null;
		
		// The cast below needs the PDUv1 subclass; a PDU typed V1TRAP that is not a PDUv1 is
		// rejected with IllegalArgumentException instead of failing with a ClassCastException.
		if (!(snmpPdu instanceof org.snmp4j.PDUv1)) {
			throw new IllegalArgumentException("Only PDUv1 SNMP PDU's supported.");
		} 
		
		PDUv1 snmpV1Pdu = (PDUv1) snmpPdu;
		
		// Only the enterprise OID and the specific trap feed the event; the generic trap number is
		// read just for the debug log.
		OID enterpriseOID = snmpV1Pdu.getEnterprise();
		int genericTrap = snmpV1Pdu.getGenericTrap();
		int specificTrap = snmpV1Pdu.getSpecificTrap();

		if (log.isDebugEnabled()) {
			log.debug("convertV1Trap: enterprise=" + enterpriseOID
					+ ", generic=" + genericTrap + ", specifc=" + specificTrap );
		}
		//create the trapOID for mapping to the specific 
		//event's EventConfig obj id
		String trapOidString = enterpriseOID.toString() + "." + specificTrap;
		log.info("TrapOIDStringV1: " + trapOidString);
		//create the basic event
		event = new Event();
		// The base fields are set before decoding, so each decode method only adds the config ID
		// and params on top of them.
		event.setCreatedAt(new Date());
		event.setTrapOid(trapOidString);
		event.setPduId(identity.getPduHandle());
		event.setSource(1);
		
		log.info("SpecificTrapV2: " + specificTrap);
		
		//now, process the specific trap index
		switch (specificTrap) {
			// Any specific number other than the four codes returns null, and the partly built
			// event is dropped.
			case ENV_HIGH_SENSOR_THRESHOLD_VIOLATION: 
				event = decodeEnvHighSensorThresholdViolationTrap(event, snmpPdu);
				break;
			case ENV_HIGH_SENSOR_THRESHOLD_VIOLATION_CLEARED:
				event = decodeEnvHighSensorThresholdViolationClearedTrap(event, snmpPdu);
				break;
			case ENV_LOW_SENSOR_THRESHOLD_VIOLATION:
				event = decodeEnvLowSensorThresholdViolationTrap(event, snmpPdu);
				break;
			case ENV_LOW_SENSOR_THRESHOLD_VIOLATION_CLEARED:
				event = decodeEnvLowSensorThresholdViolationClearedTrap(event, snmpPdu);
				break;
			default: // unsupported trap, ignore.
				log.info("Unsupported trap index (" + specificTrap + ") encountered, discarding...");
				return null;
		}
		return event;
	}

	private Event convertV2Trap(Identity identity, PDU snmpPdu) {

		ThreadLogger log = ThreadLogger.getLogger(getClass());

		if (log.isDebugEnabled()) {
			log.debug("convertV2Trap: entering...");
		}

		Event event = null;
		
		// get the trap OID and convert to event
		String trapOidString = 
			SnmpTrapUtils.getSnmpV2TrapIdentifier(snmpPdu.toArray());
		OID trapOid = new OID(trapOidString);
		// removeLast changes only this local OID; the event below still stores the full string,
		// index included.
		int trapIndex = trapOid.removeLast();
		
		if (log.isDebugEnabled()) {
			log.debug("convertV2Trap: trapIndex=" + trapIndex);
		}
		
		//create the basic event
		event = new Event();
		// Same base fields as the v1 path, with the trap OID taken as returned by SnmpTrapUtils.
		event.setCreatedAt(new Date());
		event.setTrapOid(trapOidString);
		event.setPduId(identity.getPduHandle());
		event.setSource(1);
		
		//now, process the specific trap index
		switch (trapIndex) {
		case ENV_HIGH_SENSOR_THRESHOLD_VIOLATION: 
			event = 
				decodeEnvHighSensorThresholdViolationTrap(event, snmpPdu);
			break;
		case ENV_HIGH_SENSOR_THRESHOLD_VIOLATION_CLEARED:
			event = 
				decodeEnvHighSensorThresholdViolationClearedTrap(event, snmpPdu);
			break;
		case ENV_LOW_SENSOR_THRESHOLD_VIOLATION:
			event = 
				decodeEnvLowSensorThresholdViolationTrap(event, snmpPdu);
			break;
		case ENV_LOW_SENSOR_THRESHOLD_VIOLATION_CLEARED:
			event = 
				decodeEnvLowSensorThresholdViolationClearedTrap(event, snmpPdu);
			break;
		default: // unsupported trap, ignore.
			log.info("Unsupported trap index (" + trapIndex + ") encountered, discarding...");
			return null;
		}

		if (log.isDebugEnabled()) {
			log.debug("convertV2Trap: finished...returning event");
		}
		
		return event;
	}
	
    /**
     * Decodes a high-threshold violation. The sensor ID chooses the over-temperature or
     * over-humidity critical config, and the sensor value becomes a temperature or humidity param
     * appended after the mapped params. The other three decode methods follow the same steps and
     * differ only in the config names they set.
     */
    private Event decodeEnvHighSensorThresholdViolationTrap(Event event, PDU snmpPdu) {
		ThreadLogger log = ThreadLogger.getLogger(getClass());
    	
    	EventParam param = null;
		// Defaults to 2, so every PDU that is not a PDUv1 uses the v2 map.
		int snmpVersion = 2;
		if (snmpPdu instanceof PDUv1) {
			snmpVersion = 1;
		}
		
		if (log.isDebugEnabled()) {
			log.debug("decodeEnvHighSensorThresholdViolationTrap: processing snmpv" + snmpVersion +
				" 'netBotzTempTooHigh/netBotzHumidityTooHigh' trap...");
		}
		
		String sensorValueVbStr = null;
		String sensorIdVbStr = null;
				
		//get out relevant OID info
		//only after getting the needed info do we start to generate events
		if (log.isDebugEnabled()) {
			log.debug("decodeEnvHighSensorThresholdViolationTrap: iterating over varbinds...");
		}
		// Matching uses startsWith, so varbinds whose OIDs extend the declared prefix with an
		// index still match. When several match, the last non-empty one wins, and empty values
		// leave an earlier result in place.
		for (VariableBinding vb : snmpPdu.toArray()) {
			if (log.isDebugEnabled()) {
				log.debug("decodeEnvHighSensorThresholdViolationTrap: processing vb: " + vb.getOid());
			}
			if (vb.getOid().startsWith(OID_TRAP_SENSOR_ID) &&
					vb.getVariable() != null &&
					vb.getVariable().toString().length() > 0) {
				sensorIdVbStr = vb.getVariable().toString();
			}
			if (vb.getOid().startsWith(OID_TRAP_SENSOR_VALUE) &&
					vb.getVariable() != null &&
					vb.getVariable().toString().length() > 0) {
				sensorValueVbStr = vb.getVariable().toString();
			}
		}
		
		// The mapped params come first in the list; the temperature or humidity param is appended
		// after them, so the event receives params in that order.
		List<EventParam> params = null;
		
		// OID mapping depends on SNMPv1 / V2 
		if (snmpVersion == 1)
			params = varBindsToEventParams(snmpPdu.toArray(), s_oidToParamMapV1);
		else
			params = varBindsToEventParams(snmpPdu.toArray(), s_oidToParamMapV2);
		
		// the sensor type prefix starts at offset 12 of the sensor id
		if (sensorIdVbStr.startsWith("TEMP", 12)) {
			// Reached when characters 12 to 15 of the sensor ID read TEMP. An ID of 15 characters
			// or fewer matches neither branch, because startsWith with an offset returns false
			// when the range runs past the end.
			event.setEventConfigId(EventConstants.Name.envOverTemperatureCritical.getConfigId());
			
			//add a temperature param to list
			param = new EventParam();
			param.setParamKey(EventConstants.ParamKey.temperature.toString());
			param.setParamValue(sensorValueVbStr);
			params.add(param);
		} else if (sensorIdVbStr.startsWith("HUMI", 12)) {
			event.setEventConfigId(EventConstants.Name.envOverHumidityCritical.getConfigId());
			
			//add a humidity param to list
			param = new EventParam();
			param.setParamKey(EventConstants.ParamKey.humidity.toString());
			param.setParamValue(sensorValueVbStr);
			params.add(param);
		}
		
		// If neither TEMP nor HUMI matched, the event is still returned with its base fields and
		// mapped params, but this method sets no config ID on it.
		for (EventParam eventParam : params) {
			event.addEventParam(eventParam);
		}
		
		return event;
    }
    
    /**
     * Clear counterpart of the high violation decode; it sets the CriticalClear config for
     * over-temperature or over-humidity, using the same offset-12 check on the sensor ID.
     */
    private Event decodeEnvHighSensorThresholdViolationClearedTrap(Event event, PDU snmpPdu) {
		ThreadLogger log = ThreadLogger.getLogger(getClass());
    	
		EventParam param = null;
		
		int snmpVersion = 2;
		if (snmpPdu instanceof PDUv1) {
			snmpVersion = 1;
		}
		
		if (log.isDebugEnabled()) {
			log.debug("decodeEnvHighSensorThresholdViolationClearedTrap: processing snmpv" + snmpVersion +
				" 'netBotzTempTooHighRTN/netBotzHumidityTooHighRTN' trap...");
		}
	
		String sensorValueVbStr = null;
		String sensorIdVbStr = null;
		
		//get out relevant OID info
		//only after getting the needed info do we start to generate events
		if (log.isDebugEnabled()) {
			log.debug("decodeEnvHighSensorThresholdViolationClearedTrap: iterating over varbinds...");
		}
		for (VariableBinding vb : snmpPdu.toArray()){
			if (log.isDebugEnabled()) {
				log.debug("decodeEnvHighSensorThresholdViolationClearedTrap: processing vb: " + vb.getOid());
			}
			if (vb.getOid().startsWith(OID_TRAP_SENSOR_ID) && 
					vb.getVariable() != null &&
					vb.getVariable().toString().length() > 0) {
				sensorIdVbStr = vb.getVariable().toString();
			}
			if (vb.getOid().startsWith(OID_TRAP_SENSOR_VALUE) && 
					vb.getVariable() != null &&
					vb.getVariable().toString().length() > 0) {
				sensorValueVbStr = vb.getVariable().toString();
			}
		}
		
		List<EventParam> params = null;
		
		if (snmpVersion==1)
			params = varBindsToEventParams(snmpPdu.toArray(), s_oidToParamMapV1);
		else
			params = varBindsToEventParams(snmpPdu.toArray(), s_oidToParamMapV2);
		
		if (sensorIdVbStr.startsWith("TEMP", 12)) {
			event.setEventConfigId(EventConstants.Name.envOverTemperatureCriticalClear.getConfigId());
				
			// Add TEMP
			param = new EventParam();
			param.setParamKey(EventConstants.ParamKey.temperature.toString());
			param.setParamValue(sensorValueVbStr);
			params.add(param);
		}
		else if (sensorIdVbStr.startsWith("HUMI", 12)) {
			event.setEventConfigId(EventConstants.Name.envOverHumidityCriticalClear.getConfigId());
		
			// Add Humi
			param = new EventParam();
			param.setParamKey(EventConstants.ParamKey.humidity.toString());
			param.setParamValue(sensorValueVbStr);
			params.add(param);
		}
		
		for (EventParam eventParam : params) {
			event.addEventParam(eventParam);
		}
		
		return event;
    }
    
    /**
     * Low-threshold violation; it sets the under-temperature or under-humidity critical config.
     */
    private Event decodeEnvLowSensorThresholdViolationTrap(Event event, PDU snmpPdu) {
		ThreadLogger log = ThreadLogger.getLogger(getClass());
    	
    	EventParam param = null;
		
		int snmpVersion = 2;
		if (snmpPdu instanceof PDUv1) {
			snmpVersion = 1;
		}
		
		if (log.isDebugEnabled()) {
			log.debug("decodeEnvLowSensorThresholdViolationTrap: processing snmpv" + snmpVersion +
				" 'netBotzTempTooLow/netBotzHumidityTooLow' trap...");
		}
		
		String sensorValueVbStr = null;
		String sensorIdVbStr = null;
				
		//get out relevant OID info
		//only after getting the needed info do we start to generate events
		if (log.isDebugEnabled()) {
			log.debug("decodeEnvLowSensorThresholdViolationTrap: iterating over varbinds...");
		}
		for (VariableBinding vb : snmpPdu.toArray()){
			if (log.isDebugEnabled()) {
				log.debug("decodeEnvLowSensorThresholdViolationTrap: processing vb: " + vb.getOid());
			}
			if (vb.getOid().startsWith(OID_TRAP_SENSOR_ID) &&
					vb.getVariable() != null &&
					vb.getVariable().toString().length() > 0) {
				sensorIdVbStr = vb.getVariable().toString();
			}
			if (vb.getOid().startsWith(OID_TRAP_SENSOR_VALUE) &&
					vb.getVariable() != null &&
					vb.getVariable().toString().length() > 0) {
				sensorValueVbStr = vb.getVariable().toString();
			}
		}
		
		List<EventParam> params = null;
		
		if (snmpVersion == 1)
			params = varBindsToEventParams(snmpPdu.toArray(), s_oidToParamMapV1);
		else
			params = varBindsToEventParams(snmpPdu.toArray(), s_oidToParamMapV2);
		
		if (sensorIdVbStr.startsWith("TEMP", 12)) {
			event.setEventConfigId(EventConstants.Name.envUnderTemperatureCritical.getConfigId());
				
			// Add TEMP
			param = new EventParam();
			param.setParamKey(EventConstants.ParamKey.temperature.toString());
			param.setParamValue(sensorValueVbStr);
			params.add(param);
		}
		else if (sensorIdVbStr.startsWith("HUMI", 12)) {
			event.setEventConfigId(EventConstants.Name.envUnderHumidityCritical.getConfigId());
		
			// Add Humi
			param = new EventParam();
			param.setParamKey(EventConstants.ParamKey.humidity.toString());
			param.setParamValue(sensorValueVbStr);
			params.add(param);
		}
		
		for (EventParam eventParam : params) {
			event.addEventParam(eventParam);
		}
		
		return event;
    }
    
    /**
     * Clears a low-threshold violation with the under-temperature or under-humidity CriticalClear
     * config.
     */
    private Event decodeEnvLowSensorThresholdViolationClearedTrap(Event event, PDU snmpPdu) {
		ThreadLogger log = ThreadLogger.getLogger(getClass());

    	EventParam param = null;
		
		int snmpVersion = 2;
		if (snmpPdu instanceof PDUv1) {
			snmpVersion = 1;
		}
		
		if (log.isDebugEnabled()) {
			log.debug("decodeEnvLowSensorThresholdViolationClearedTrap: processing snmpv" + snmpVersion +
				" 'netBotzTempTooLowRTN/netBotzHumidityTooLowRTN' trap...");
		}
	
		String sensorValueVbStr = null;
		String sensorIdVbStr = null;
		
		//get out relevant OID info
		//only after getting the needed info do we start to generate events
		if (log.isDebugEnabled()) {
			log.debug("decodeEnvLowSensorThresholdViolationClearedTrap: iterating over varbinds...");
		}
		for (VariableBinding vb : snmpPdu.toArray()){
		
			if (log.isDebugEnabled()) {
				log.debug("decodeEnvLowSensorThresholdViolationClearedTrap: processing vb: " + vb.getOid());
			}
			if (vb.getOid().startsWith(OID_TRAP_SENSOR_ID) && 
					vb.getVariable() != null &&
					vb.getVariable().toString().length() > 0) {
				sensorIdVbStr = vb.getVariable().toString();
			}
			if (vb.getOid().startsWith(OID_TRAP_SENSOR_VALUE) && 
					vb.getVariable() != null &&
					vb.getVariable().toString().length() > 0) {
				sensorValueVbStr = vb.getVariable().toString();
			}
		}
		
		List<EventParam> params = null;
		
		if (snmpVersion==1)
			params = varBindsToEventParams(snmpPdu.toArray(), s_oidToParamMapV1);
		else
			params = varBindsToEventParams(snmpPdu.toArray(), s_oidToParamMapV2);
		
		if (sensorIdVbStr.startsWith("TEMP", 12)) {
			event.setEventConfigId(EventConstants.Name.envUnderTemperatureCriticalClear.getConfigId());
				
			// Add TEMP
			param = new EventParam();
			param.setParamKey(EventConstants.ParamKey.temperature.toString());
			param.setParamValue(sensorValueVbStr);
			params.add(param);
		}
		else if (sensorIdVbStr.startsWith("HUMI", 12)) {
			event.setEventConfigId(EventConstants.Name.envUnderHumidityCriticalClear.getConfigId());
		
			// Add Humi
			param = new EventParam();
			param.setParamKey(EventConstants.ParamKey.humidity.toString());
			param.setParamValue(sensorValueVbStr);
			params.add(param);
		}
		
		for (EventParam eventParam : params) {
			event.addEventParam(eventParam);
		}
		
		return event;
    }
    
	/**
	 * Builds one EventParam for each map entry whose OID has a non-empty variable in the varbinds,
	 * keyed by the mapped ParamKey name. Entries are visited in HashMap iteration order, so the
	 * declaration order does not fix the order of the returned params. Returns an empty list when
	 * no mapped OID is present.
	 */
	private static List<EventParam> varBindsToEventParams(
			VariableBinding[] varbinds, Map<OID, EventConstants.ParamKey> oidToParamMap) {
		List<EventParam> params = 
			new ArrayList<EventParam>();

		EventParam param = null;
		// Holds the translated number for the sensor ID entry; it is used only inside that branch.
		int extSensorNumber = 0;
		for (OID oid : oidToParamMap.keySet()) {
			// Lookup is by the map's OID, so SnmpUtils.getVariableFromArray decides which varbind
			// counts as a match, not the prefix scan used in the decode methods.
			Variable variable = SnmpUtils.getVariableFromArray(varbinds, oid);
			if (variable != null &&
					variable.toString().length() > 0) {
				/* 
				 * The sensor ID is stored as the index translated from the sensor name
				 */
				if (oid.equals(OID_TRAP_SENSOR_ID)) {
					// A new EnvMeterUtil is created for each call. The resulting int is written in
					// decimal, so the param value is a number string rather than the varbind text.
					EnvMeterUtil envMeterUtil = new EnvMeterUtil();
					extSensorNumber = envMeterUtil.
							transSensorNameToIndex(variable.toString());
										
					param = new EventParam();
					param.setParamKey(oidToParamMap.get(oid).toString());
					param.setParamValue(String.valueOf(extSensorNumber));
					params.add(param);
				}
				else {
				
					// Other mapped OIDs, such as the label, are copied verbatim in the variable's
					// string form.
					param = new EventParam();
					param.setParamKey(oidToParamMap.get(oid).toString());
					param.setParamValue(variable.toString());
					params.add(param);
				
				}
			}
		}
		return params;
	}
}
