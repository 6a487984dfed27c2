/*
 * Builds trap PDUs by hand and checks how Trap.trapToEvent turns them into events. A v2 trap
 * carries its code as the last arc of snmpTrapOID; a v1 trap carries it as enterprise plus
 * specific-trap. The event's trap OID is the prefix, a dot and the code, and its pduId is the
 * unit's handle. Its config id depends on the code: 2, 3 and 102 with the temperature sensor, and
 * 103 with the humidity sensor. Its parameters come from the sensor bindings. INFORM PDUs and code
 * 7 give null.
 */
package com.cydavik.polaris.plugins.pdu.netbotz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.cydavik.polaris.data.db.event.Event;
import com.cydavik.polaris.data.db.event.EventConfig;
import com.cydavik.polaris.data.db.event.EventConstants.Name;
import com.cydavik.polaris.data.db.event.EventParam;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.VariableBinding;

class TrapTest {

	private static final String TRAP_PREFIX = "1.3.6.1.4.1.5528.100.10";
	/**
	 * Handle 30 is expected back as each event's pduId.
	 */
	private static final Identity UNIT = new Identity(30, "127.0.0.1");

	/**
	 * Adds the sensor's id, label and value as the unit binds them.
	 */
	private static PDU withSensor(PDU pdu, String sensorId, String label, int value) {
		pdu.add(new VariableBinding(new OID("1.3.6.1.4.1.5528.100.11.4"), new OctetString(sensorId)));
		pdu.add(new VariableBinding(new OID("1.3.6.1.4.1.5528.100.11.5"), new OctetString(label)));
		// The value is bound as Integer32 and expected in the parameters as the decimal string,
		// for example "32".
		pdu.add(new VariableBinding(new OID("1.3.6.1.4.1.5528.100.11.15"), new Integer32(value)));
		return pdu;
	}

	private static PDU v2Trap(int type, int code, String sensorId) {
		PDU pdu = new PDU();
		pdu.setType(type);
		// sysUpTime and snmpTrapOID lead the bindings, as SNMPv2 traps require. The code becomes
		// the last arc of the trap OID.
		pdu.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(4200)));
		pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, new OID(TRAP_PREFIX + "." + code)));
		// Every v2 trap here carries the label "Enclosure Temp" and the value 32, whatever its
		// code.
		return withSensor(pdu, sensorId, "Enclosure Temp", 32);
	}

	/**
	 * Flattens the parameters to a map so the test can compare them with Map.of; a repeated key
	 * would keep only its last value.
	 */
	private static Map<String, String> params(Event event) {
		Map<String, String> params = new HashMap<String, String>();
		for (EventParam param : event.getEventParams()) {
			params.put(param.getParamKey(), param.getParamValue());
		}
		return params;
	}

	@Test
	void v2OverTemperatureTrapBecomesTheCriticalEvent() throws Exception {
		Event event = new Trap().trapToEvent(UNIT, v2Trap(PDU.TRAP, 2, "nbHawkEnc_1_TEMP"));
		assertEquals(TRAP_PREFIX + ".2", event.getTrapOid());
		assertEquals(30, event.getPduId());
		assertEquals(Name.envOverTemperatureCritical.getConfigId(), event.getEventConfigId());
		// Map equality allows exactly these keys. The sensor number "1" is
		// transSensorNameToIndex("nbHawkEnc_1_TEMP"), and the value sits under temperature.
		assertEquals(Map.of("externalSensorNumber", "1", "externalSensorName", "Enclosure Temp", "temperature", "32"),
				params(event));
	}

	@Test
	void v1UnderHumidityClearedTrapBecomesTheClearEvent() throws Exception {
		PDUv1 pdu = new PDUv1();
		pdu.setType(PDU.V1TRAP);
		// For v1 the code travels as enterprise plus specific trap 103. The expected trap OID is
		// the enterprise, a dot and 103, with no extra 0 arc.
		pdu.setEnterprise(new OID(TRAP_PREFIX));
		pdu.setGenericTrap(PDUv1.ENTERPRISE_SPECIFIC);
		pdu.setSpecificTrap(103);
		Event event = new Trap().trapToEvent(UNIT, withSensor(pdu, "nbHawkEnc_1_HUMI", "Enclosure Humidity", 35));
		assertEquals(TRAP_PREFIX + ".103", event.getTrapOid());
		assertEquals(Name.envUnderHumidityCriticalClear.getConfigId(), event.getEventConfigId());
		// "2" is the index of the HUMI sensor id, and the value sits under humidity.
		assertEquals(Map.of("externalSensorNumber", "2", "externalSensorName", "Enclosure Humidity", "humidity", "35"),
				params(event));
	}

	@Test
	void eachCodeHasItsOwnEventAndOthersAreDiscarded() throws Exception {
		Trap trap = new Trap();
		assertEquals(Name.envUnderTemperatureCritical.getConfigId(),
				trap.trapToEvent(UNIT, v2Trap(PDU.TRAP, 3, "nbHawkEnc_1_TEMP")).getEventConfigId());
		assertEquals(Name.envOverTemperatureCriticalClear.getConfigId(),
				trap.trapToEvent(UNIT, v2Trap(PDU.TRAP, 102, "nbHawkEnc_1_TEMP")).getEventConfigId());
		// An INFORM with the same content as a mapped trap still gives null; only the PDU type
		// differs.
		assertNull(trap.trapToEvent(UNIT, v2Trap(PDU.INFORM, 2, "nbHawkEnc_1_TEMP")));
		// Code 7 has no event mapped to it, so the trap gives null.
		assertNull(trap.trapToEvent(UNIT, v2Trap(PDU.TRAP, 7, "nbHawkEnc_1_TEMP")));
		// An EventConfig with nothing set must answer false.
		assertFalse(trap.clearActiveEventsRegardlessOfThresholdTypeAndSeverity(new EventConfig()));
	}
}
