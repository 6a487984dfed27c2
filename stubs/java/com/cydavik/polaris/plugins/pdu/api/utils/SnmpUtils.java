// Stand-in for the host platform's SNMP helpers, doing real SNMP through org.snmp4j: the platform is not here.
package com.cydavik.polaris.plugins.pdu.api.utils;

import com.cydavik.polaris.plugins.pdu.api.data.Credentials;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableUtils;

/**
 * Talks SNMP v2c to a unit, with the account's user name as community, on the port that the
 * system property snmp.port names (161 when unset). A request waits a second and is sent once
 * more, so that a unit that doesn't answer is found out quickly.
 */
public class SnmpUtils {

	private final Snmp m_snmpSession;

	public SnmpUtils(Snmp snmpSession) {
		m_snmpSession = snmpSession;
	}

	/**
	 * One GET of the bindings' OIDs. Each answered value's text is returned under the name that
	 * names gives its binding; a binding the unit lacks is left out.
	 *
	 * @param ignored    not needed by this stand-in
	 * @throws SnmpProtocolException when the unit does not answer or answers with an error
	 */
	public Map<String, String> collectScalarData(String ipAddress, Credentials credentials, VariableBinding[] varbinds,
			Map<VariableBinding, String> names, int ignored) throws SnmpProtocolException {
		PDU request = new PDU();
		request.setType(PDU.GET);
		for (VariableBinding varbind : varbinds) {
			request.add(new VariableBinding(varbind.getOid()));
		}
		ResponseEvent<Address> answer;
		try {
			answer = m_snmpSession.send(request, target(ipAddress, credentials));
		} catch (IOException e) {
			throw new SnmpProtocolException("Failed to send SNMP GET to " + ipAddress + ": " + e.getMessage());
		}
		PDU response = answer.getResponse();
		if (response == null) {
			throw new SnmpProtocolException("No answer from " + ipAddress);
		}
		if (response.getErrorStatus() != PDU.noError) {
			throw new SnmpProtocolException("SNMP error from " + ipAddress + ": " + response.getErrorStatusText());
		}
		Map<String, String> values = new HashMap<String, String>();
		for (int i = 0; i < varbinds.length && i < response.size(); i++) {
			if (!response.get(i).isException()) {
				values.put(names.get(varbinds[i]), response.get(i).getVariable().toString());
			}
		}
		return values;
	}

	/**
	 * Walks the table's columns.
	 *
	 * @return one array of bindings per row, in the order of the columns; empty when the unit does
	 *         not answer
	 */
	public List<VariableBinding[]> collectTabularDataAllRows(String ipAddress, Credentials credentials, OID[] columns) {
		TableUtils tableUtils = new TableUtils(m_snmpSession, new DefaultPDUFactory(PDU.GETNEXT));
		List<VariableBinding[]> rows = new ArrayList<VariableBinding[]>();
		for (TableEvent row : tableUtils.getTable(target(ipAddress, credentials), columns, null, null)) {
			if (!row.isError() && row.getColumns() != null) {
				rows.add(row.getColumns());
			}
		}
		return rows;
	}

	/**
	 * @return the variable of the first binding whose OID is, or starts with, the given OID; else null
	 */
	public static Variable getVariableFromArray(VariableBinding[] varbinds, OID oid) {
		for (VariableBinding varbind : varbinds) {
			if (varbind.getOid().startsWith(oid)) {
				return varbind.getVariable();
			}
		}
		return null;
	}

	private static CommunityTarget<Address> target(String ipAddress, Credentials credentials) {
		CommunityTarget<Address> target = new CommunityTarget<Address>(
				GenericAddress.parse("udp:" + ipAddress + "/" + System.getProperty("snmp.port", "161")),
				new OctetString(credentials.getUserName()));
		target.setVersion(SnmpConstants.version2c);
		target.setTimeout(1000);
		target.setRetries(1);
		return target;
	}
}
