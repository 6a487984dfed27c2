// Stand-in for the host platform's descriptor type of that name, read from pduDescriptors/*.xml: the platform is not here.
package com.cydavik.polaris.data.pdudescriptor;

public class EnvironmentalProbe {

	private int m_ordinal = 0;
	private String m_name = null;
	private String m_label = null;
	private EnvironmentalProbeMeters m_meters = null;

	public int getOrdinal() {
		return m_ordinal;
	}

	public void setOrdinal(int ordinal) {
		m_ordinal = ordinal;
	}

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name;
	}

	public String getLabel() {
		return m_label;
	}

	public void setLabel(String label) {
		m_label = label;
	}

	public EnvironmentalProbeMeters getMeters() {
		return m_meters;
	}

	public void setMeters(EnvironmentalProbeMeters meters) {
		m_meters = meters;
	}
}
