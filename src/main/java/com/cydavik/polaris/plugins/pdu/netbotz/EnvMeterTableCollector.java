/*
 * Reads the Netbotz temperature and humidity sensor tables over SNMP and turns each row into an
 * EnvMeterEntry. collect walks both tables with the same three columns (identifier, name, value)
 * and appends the humidity rows after the temperature rows. It assigns each field by the column
 * OID that the binding falls under. Every entry from one call shares a single reading time, and
 * list order follows row order, which EnvMeterUtil relies on when it pairs entries with probes by
 * position.
 */
package com.cydavik.polaris.plugins.pdu.netbotz;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.snmp4j.Snmp;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

class EnvMeterTableCollector {
	
	/**
	 * The two tables' column OIDs differ only in the third-to-last arc (1 for temperature, 2 for
	 * humidity). Within each table the last arc selects the column: 1 for identifier, 4 for name
	 * and 2 for value.
	 */
	private static final OID TempSensorIdOID         = new OID(new int[] {1,3,6,1,4,1,5528,100,4,1,1,1,1} );
	private static final OID TempSensorNameOID       = new OID(new int[] {1,3,6,1,4,1,5528,100,4,1,1,1,4} );
	private static final OID TempSensorValueOID      = new OID(new int[] {1,3,6,1,4,1,5528,100,4,1,1,1,2} );
	
	private static final OID HumiditySensorIdOID     = new OID(new int[] {1,3,6,1,4,1,5528,100,4,1,2,1,1} );
	private static final OID HumiditySensorNameOID   = new OID(new int[] {1,3,6,1,4,1,5528,100,4,1,2,1,4} );
	private static final OID HumiditySensorValueOID  = new OID(new int[] {1,3,6,1,4,1,5528,100,4,1,2,1,2} );	

	private Snmp m_snmpSession = null;
	private SnmpUtils m_snmpUtils = null;

	/**
	 * Uses the session held by the plugin's activator instance, and each collector wraps that
	 * session in its own SnmpUtils helper.
	 */
	public EnvMeterTableCollector() {
		m_snmpSession = Activator.getInstance().getSnmpSessionManager().getSnmpSession();
		m_snmpUtils = new SnmpUtils(m_snmpSession);
	}	

	public List<EnvMeterEntry> collect(String ipAddress, Credentials credentials){

		int sensorIndex;
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());


		List<EnvMeterEntry> envMeters = new ArrayList<EnvMeterEntry>();		
		OID[] columnOidsTemp = { TempSensorIdOID, TempSensorNameOID, TempSensorValueOID };		
		OID[] columnOidsHumidity = {HumiditySensorIdOID, HumiditySensorNameOID, HumiditySensorValueOID };

		List<VariableBinding []> vbRows = null;
		List<VariableBinding []> vbRowsHumidity = null;

		vbRows = m_snmpUtils.collectTabularDataAllRows(ipAddress,credentials, columnOidsTemp);	
		vbRowsHumidity = m_snmpUtils.collectTabularDataAllRows(ipAddress,credentials, columnOidsHumidity);	
		
		// Appending the humidity rows after the temperature rows lets one loop handle both tables,
		// with every temperature entry coming before every humidity entry.
		vbRows.addAll(vbRowsHumidity);
		
		Date collectionTime = new Date(System.currentTimeMillis());
		
		log.info("collect: TempMeter Rows retrieved: " + vbRows.size());

		if (vbRows.size() > 0) {

			if(log.isDebugEnabled()){
				log.debug("collect: creating EnvMeter objects:  Number of Rows: " + vbRows.size());
			}

			for (Iterator<VariableBinding[]> iter = vbRows.iterator(); iter.hasNext(); ) {
				VariableBinding [] varBinds = iter.next();

				// An entry is created and added for every row, even if all its bindings are later
				// skipped, so a row with no usable data still yields an entry holding only the
				// reading time.
				EnvMeterEntry envMeter = new EnvMeterEntry();
				envMeter.setReadingTime(collectionTime);
				envMeters.add(envMeter);
				
				for (VariableBinding varbind:varBinds){

					// Null, exception-state, OID-less and value-less bindings are skipped one at a
					// time, and the remaining bindings in the row are still used.
					if (varbind == null) {
						log.info("collect: skipping NULL varbind...");
						continue;
					}
					if (varbind.isException()){
						log.info("collect: skipping varbind in EXCEPTION state...");
						continue;
					}

					if(varbind.getOid() == null ) {
						log.error("collect: variable binding missing oid!!!");
						continue;
					}

					if( varbind.getVariable() == null ) {
						log.error("collect: variable binding for oid " + varbind.getOid() + " missing variable!!!");
						continue;
					}

					if(log.isDebugEnabled()){
						log.debug("varbind: " + varbind.toString());
					}

					
					// Matching by column prefix tolerates the row index appended to each instance
					// OID. The identifier and name branches serve both tables.
					if (varbind.getOid().startsWith(TempSensorIdOID) || varbind.getOid().startsWith(HumiditySensorIdOID)) {

						EnvMeterUtil envMeterUtil = new EnvMeterUtil();
						
						// Convert the identifier string to an integer index:
						// an identifier ending in a digit, e.g. C1, gives that digit + 2 = 3;
						// otherwise 1 if it contains TEMP after its first character, else 2.
						
						envMeter.setIdentifier(varbind.getVariable().toString());
						
						sensorIndex = envMeterUtil.transSensorNameToIndex(varbind.getVariable().toString());
						
						envMeter.setOrdinal(sensorIndex);
						
						if (log.isDebugEnabled()) {
							log.debug("Env Meter identifier=" + envMeter.getIdentifier() 
									+ "Sensor Index" + envMeter.getOrdinal());
						}

					} else if (varbind.getOid().startsWith(TempSensorNameOID) || varbind.getOid().startsWith(HumiditySensorNameOID)) {
						envMeter.setName(varbind.getVariable().toString());
						if (log.isDebugEnabled()) {
							log.debug("collect: name=" + envMeter.getName());
						}
						
					} else if ( varbind.getOid().startsWith(TempSensorValueOID)) {
						envMeter.setTemp(varbind.getVariable().toInt());
						if (log.isDebugEnabled()) {
							log.debug("collect: TempValue =" + envMeter.getTemp());
						}
						
					} else if ( varbind.getOid().startsWith(HumiditySensorValueOID)) {
						// Storing this value is what makes isHumiditySensor true for the entry,
						// unless the device reports exactly -1.
						envMeter.setHumidity(varbind.getVariable().toInt());
						if (log.isDebugEnabled()) {
							log.debug("collect: Humidity Value =" + envMeter.getHumidity());
						}
						
					} else {							
						if (log.isDebugEnabled()) {
							log.debug("unknown object identifier " + varbind.toString());
						}
					} 

				} //  End for loop
			}
		} // if (vbRows.size() > 0)

		return envMeters;

	}


}
