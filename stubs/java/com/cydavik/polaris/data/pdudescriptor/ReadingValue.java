// Stand-in for the host platform's descriptor type of that name, read from pduDescriptors/*.xml: the platform is not here.
package com.cydavik.polaris.data.pdudescriptor;

public class ReadingValue {

	private double m_value = 0;

	public double getValue() {
		return m_value;
	}

	public void setValue(double value) {
		m_value = value;
	}
}
