// Stand-in for the host platform's descriptor type of that name, read from pduDescriptors/*.xml: the platform is not here.
package com.cydavik.polaris.data.pdudescriptor;

public class EnvironmentalProbeMeters {

	private TemperatureMeter m_temperatureMeter = null;
	private HumidityMeter m_humidityMeter = null;

	public TemperatureMeter getTemperatureMeter() {
		return m_temperatureMeter;
	}

	public void setTemperatureMeter(TemperatureMeter temperatureMeter) {
		m_temperatureMeter = temperatureMeter;
	}

	public HumidityMeter getHumidityMeter() {
		return m_humidityMeter;
	}

	public void setHumidityMeter(HumidityMeter humidityMeter) {
		m_humidityMeter = humidityMeter;
	}
}
