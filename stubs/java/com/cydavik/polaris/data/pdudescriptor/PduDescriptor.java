// Stand-in for the host platform's descriptor type of that name, read from pduDescriptors/*.xml: the platform is not here.
package com.cydavik.polaris.data.pdudescriptor;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Date;

/**
 * What the platform knows of a unit: the unit itself, its environmental probes and when it was polled.
 */
@XmlRootElement(name = "pduDescriptor")
public class PduDescriptor {

	private Unit m_unit = null;
	private Date m_pollTime = null;
	private EnvironmentalProbes m_environmentalProbes = null;

	public Unit getUnit() {
		return m_unit;
	}

	public void setUnit(Unit unit) {
		m_unit = unit;
	}

	public Date getPollTime() {
		return m_pollTime;
	}

	public void setPollTime(Date pollTime) {
		m_pollTime = pollTime;
	}

	public EnvironmentalProbes getEnvironmentalProbes() {
		return m_environmentalProbes;
	}

	public void setEnvironmentalProbes(EnvironmentalProbes environmentalProbes) {
		m_environmentalProbes = environmentalProbes;
	}
}
