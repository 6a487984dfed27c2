// Stand-in for the host platform's descriptor type of that name, read from pduDescriptors/*.xml: the platform is not here.
package com.cydavik.polaris.data.pdudescriptor;

import java.util.ArrayList;
import java.util.List;

public class EnvironmentalProbes {

	private final List<EnvironmentalProbe> m_environmentalProbe = new ArrayList<EnvironmentalProbe>();

	public List<EnvironmentalProbe> getEnvironmentalProbe() {
		return m_environmentalProbe;
	}

	public EnvironmentalProbe getEnvironmentalProbe(int index) {
		return m_environmentalProbe.get(index);
	}

	public void addEnvironmentalProbe(EnvironmentalProbe environmentalProbe) {
		m_environmentalProbe.add(environmentalProbe);
	}
}
