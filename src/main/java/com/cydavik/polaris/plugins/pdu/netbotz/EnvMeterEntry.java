/*
 * Holds one sensor's readings collected over SNMP. The value -1 marks any numeric field not yet
 * set, and null marks unset text and time. isTempSensor and isHumiditySensor rely on that
 * sentinel: an entry counts as a temperature or humidity sensor only after a value other than -1
 * has been stored.
 */
package com.cydavik.polaris.plugins.pdu.netbotz;

import java.util.Date;

class EnvMeterEntry {
	int m_envMonitorIndex = -1;
	int m_ordinal = -1;
	String m_sensorId = null;
	String m_sensorName = null;
	/**
	 * Raw value in tenths, as read from the device. A genuine reading of exactly -1 cannot be told
	 * apart from unset.
	 */
	double m_temp = -1;
	double m_humidity = -1;
	Date m_readingTime = null;
	
	public EnvMeterEntry(){
		//init members
		m_envMonitorIndex = -1;
		m_ordinal = -1;
		m_sensorId = null;
		m_sensorName = null;
		m_temp = -1;
		m_humidity = -1;
		m_readingTime = null;
	}
	
	public void setEnvMonitorIndex(int envMonitorIndex) {
		this.m_envMonitorIndex = envMonitorIndex;
	}
	
	public boolean isTempSensor(){
		if(m_temp!=-1){
			return true;
		}
		else {
			return false;
		}		
	}
	
	public boolean isHumiditySensor(){
		if(m_humidity!=-1){
			return true;
		}
		else {
			return false;
		}		
	}
	
	
	public void setOrdinal(int ordinal) {
		this.m_ordinal = ordinal;
	}

	public void setIdentifier(String sensorId) {
		this.m_sensorId = sensorId;
	}

	public void setName(String sensorName) {
		this.m_sensorName = sensorName;
	}

	public void setTemp(double temp) {
		this.m_temp = temp;
	}

	public void setHumidity(double humidity) {
		this.m_humidity = humidity;
	}

	public int getOrdinal() {
		return m_ordinal;
	}

	public String getIdentifier() {
		return m_sensorId;
	}

	public String getName() {
		return m_sensorName;
	}
	
	public double getTemp() {
		return m_temp;
	}

	public double getHumidity() {
		return m_humidity;
	}

	public void setReadingTime(Date readingTime) {
		m_readingTime = readingTime;
	}	
	
	public Date getReadingTime() {
		return m_readingTime;
	}		
}
