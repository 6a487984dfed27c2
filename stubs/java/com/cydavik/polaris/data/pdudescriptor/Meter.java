// Stand-in for the host platform's descriptor type of that name, read from pduDescriptors/*.xml: the platform is not here.
package com.cydavik.polaris.data.pdudescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * What a temperature and a humidity meter share: the digits shown, the readings and whether
 * readings are available.
 */
public abstract class Meter {

	private int m_decimalDigits = 0;
	private final List<ReadingValue> m_readingValues = new ArrayList<ReadingValue>();
	private boolean m_available = false;

	public int getDecimalDigits() {
		return m_decimalDigits;
	}

	public void setDecimalDigits(int decimalDigits) {
		m_decimalDigits = decimalDigits;
	}

	public List<ReadingValue> getReadingValues() {
		return m_readingValues;
	}

	public void addReadingValues(ReadingValue readingValue) {
		m_readingValues.add(readingValue);
	}

	public boolean isAvailable() {
		return m_available;
	}

	public void setAvailable(boolean available) {
		m_available = available;
	}
}
