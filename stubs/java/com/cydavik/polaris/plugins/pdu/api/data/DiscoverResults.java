// Stand-in for the host platform's discovery results: the platform is not here.
package com.cydavik.polaris.plugins.pdu.api.data;

import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;

public class DiscoverResults {

	private final Constants.DiscoverStatusEnum m_discoverStatus;
	private final boolean m_supported;
	private final String m_modelName;
	private final OperationalStatusTypes m_operationalStatus;

	public DiscoverResults(Constants.DiscoverStatusEnum discoverStatus, boolean supported, String modelName,
			OperationalStatusTypes operationalStatus) {
		m_discoverStatus = discoverStatus;
		m_supported = supported;
		m_modelName = modelName;
		m_operationalStatus = operationalStatus;
	}

	public Constants.DiscoverStatusEnum getDiscoverStatus() {
		return m_discoverStatus;
	}

	public boolean isSupported() {
		return m_supported;
	}

	public String getModelName() {
		return m_modelName;
	}

	public OperationalStatusTypes getOperationalStatus() {
		return m_operationalStatus;
	}
}
