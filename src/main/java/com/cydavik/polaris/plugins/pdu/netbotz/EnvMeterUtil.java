/*
 * Maps collected EnvMeterEntry objects into the PDU descriptor in two passes. addEnvMeters builds
 * one EnvironmentalProbe per entry, attaches a temperature and/or humidity meter according to
 * which raw value is set, and installs a fresh probe set. populateEnvMeterInfo later walks a list
 * in step with those probes by index and adds readings scaled from tenths. It therefore needs the
 * same entries in the same order, and addEnvMeters must have run first, otherwise it finds no
 * probes and returns, or it pairs readings with the wrong probe.
 */
package com.cydavik.polaris.plugins.pdu.netbotz;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.pdudescriptor.EnvironmentalProbe;
import com.cydavik.polaris.data.pdudescriptor.EnvironmentalProbeMeters;
import com.cydavik.polaris.data.pdudescriptor.EnvironmentalProbes;
import com.cydavik.polaris.data.pdudescriptor.HumidityMeter;
import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.ReadingValue;
import com.cydavik.polaris.data.pdudescriptor.TemperatureMeter;

import java.util.List;

class EnvMeterUtil {

	/**
	 * Aggregate the collected EnvMeter data into the pdu descriptor POJO, creating EnvironmentalProbe instances
	 * as required.  For each EnvMeter object in the list, a temperature and/or humidity meter will be added 
	 * to the new Environmental Probe.
	 * 
	 * 
	 * @param pduDescriptor    PDU descriptor
	 * @param envMeterEntries  List of collected env meter data.
	 */
	public void addEnvMeters(PduDescriptor pduDescriptor, List<EnvMeterEntry> envMeterEntries) {

		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		
		// Null inputs or an empty list leave the descriptor untouched, including any probes it
		// already holds.
		if (envMeterEntries == null || pduDescriptor == null ) {
			return;
		}
		
		if (envMeterEntries.size() <= 0) {
			return;
		}
				
		if(log.isDebugEnabled()){
			log.debug("envMeterEntries Number = " + envMeterEntries.size() );
		}	
		
		// A new probe set is built from scratch and handed to the descriptor only after every
		// entry has been processed.
		EnvironmentalProbes probes = new EnvironmentalProbes();
		for (EnvMeterEntry envMeterEntry : envMeterEntries) {
			
			
			// An entry with neither value set still gets a probe, just with no meters attached.
			EnvironmentalProbeMeters envProbeMeter = new EnvironmentalProbeMeters();
			if (envMeterEntry.isTempSensor()) {
				TemperatureMeter temperatureMeter = new TemperatureMeter();
				temperatureMeter.setDecimalDigits(1);
				
				envProbeMeter.setTemperatureMeter(temperatureMeter);
				
				if(log.isDebugEnabled()){
					log.debug("Added Temp EnvMeterEntry");
				}							
			}

			if (envMeterEntry.isHumiditySensor()) {
				HumidityMeter humidityMeter = new HumidityMeter();
				humidityMeter.setDecimalDigits(0);
				
				envProbeMeter.setHumidityMeter(humidityMeter);	
				
				if(log.isDebugEnabled()){
					log.debug("Added Humidity EnvMeterEntry");
				}							
			}
			
			
			EnvironmentalProbe envProbe = new EnvironmentalProbe();
			
			envProbe.setOrdinal(envMeterEntry.getOrdinal());
			// The probe name is the sensor name followed by its ordinal; for example, name Temp
			// with ordinal 3 gives Temp3. getName must not be null, or concat throws.
			envProbe.setName(envMeterEntry.getName().concat(Integer.toString(envMeterEntry.getOrdinal())));
			envProbe.setLabel(envMeterEntry.getIdentifier());
					
			envProbe.setMeters(envProbeMeter);
			
			probes.addEnvironmentalProbe(envProbe);
			
				}
		
		pduDescriptor.setEnvironmentalProbes(probes);
		
	}

	/**
	 * Traced: C1 ends in 1 and gives 1 + 2 = 3, and C9 gives 11. XTEMP ends in a letter and has
	 * TEMP at position 1, giving 1, while TEMP alone has it at position 0 and gives 2. An empty
	 * name throws on charAt.
	 */
	public int transSensorNameToIndex (String sensorName){
		char lastCharacter ;
		int calculatedIndex;
		
		//Need to convert Identifier string to Integer so temp sensor index, which starts at 3, 
		// can be calculate for PduDescriptor
		// 	  for example, if the identifier = C1, the Temp Sensor index will be 
		// 			identifier + 2
					
		lastCharacter = sensorName.charAt(sensorName.length()-1);
	
		if (Character.isDigit(lastCharacter)){
			calculatedIndex = Character.digit(lastCharacter, 10) + 2;		
		} else {
			// indexOf must exceed 0, so TEMP at the very start of the name does not count.
			if ( sensorName.indexOf("TEMP") > 0){
				calculatedIndex = 1;
			} else {
				calculatedIndex = 2;
			} 				
		}		
	
		return calculatedIndex;

	}
	
	
	 public void populateEnvMeterInfo(PduDescriptor pduDescriptor, List<EnvMeterEntry> meterEntries) {

	        ThreadLogger log = ThreadLogger.getLogger(this.getClass());

	        if (log.isDebugEnabled()) {
	            log.debug("populateEnvMeterInfo: meterEntries.size=" + meterEntries.size());
	        }

	        EnvironmentalProbes probes = pduDescriptor.getEnvironmentalProbes();
	        if (probes == null) {
	            if (log.isDebugEnabled()) {
	                log.debug("populateEnvMeterInfo: pdu descriptor contains no EnvironmentalProbe elements, returning.");
	            }
	            return;
	        }

	        int probeIndex = 0;
	        
	        // probeIndex assumes that entry i matches probe i, built by addEnvMeters from the same
	        // list.
	        for (EnvMeterEntry envMeterEntry : meterEntries) {
	            
	            EnvironmentalProbe probe = probes.getEnvironmentalProbe(probeIndex);
	            if (log.isDebugEnabled()) {
	                log.debug("Probe Name " + probe.getName() + "Probe Label" + probe.getLabel());
	            }

	            EnvironmentalProbeMeters envMeters = probe.getMeters();
	            
	            HumidityMeter humidityMeter = envMeters.getHumidityMeter();
	            // A reading is added only when the probe has the meter and the entry has the
	            // value, so a humidity probe ignores an entry whose humidity is still -1.
	            if (humidityMeter != null) {
	                if (envMeterEntry.isHumiditySensor() ) {

	                    if (log.isDebugEnabled()) {
	                        log.debug("Populating Humidity Meter");
	                    }
	                    
				            /*
				             *
				             * The response will contain tenths of percentage points, so
				             * 501 = 50.1%       
		                     */   
	                    	ReadingValue rValue = new ReadingValue();
	                        rValue.setValue(envMeterEntry.getHumidity()/10);
	                        humidityMeter.addReadingValues(rValue); 
	                        humidityMeter.setAvailable(true);
	                    
	                }
	            }
	            
	            
	            
	            TemperatureMeter tempMeter = envMeters.getTemperatureMeter();
	            if (tempMeter != null) {
	                if (envMeterEntry.isTempSensor()) {

			                if (log.isDebugEnabled()) {
			                    log.debug("Populating Temp Meter");
			                }

		                   /*
			                 * Measurements of temperature will be returned in tenths of a degree,
			                 * 251 = 25.1 C or F
			                 */  
			               ReadingValue rValue = new ReadingValue();
		                    rValue.setValue(envMeterEntry.getTemp()/10);
		                    tempMeter.addReadingValues(rValue);
		                    tempMeter.setAvailable(true);	                    
		                              
	                }
	            }
	            
	            probeIndex++;
	        }
	    }
}
