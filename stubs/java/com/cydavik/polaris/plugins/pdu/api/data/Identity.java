// Stand-in for the host platform's unit identity: the platform is not here.
package com.cydavik.polaris.plugins.pdu.api.data;

/**
 * A unit the platform manages: its handle, its address and, once discovered, its model.
 */
public class Identity {

	private final int m_pduHandle;
	private final String m_ipAddress;
	private String m_modelName = null;

	public Identity(int pduHandle, String ipAddress) {
		m_pduHandle = pduHandle;
		m_ipAddress = ipAddress;
	}

	public int getPduHandle() {
		return m_pduHandle;
	}

	public String getIpAddress() {
		return m_ipAddress;
	}

	public String getModelName() {
		return m_modelName;
	}

	public void setModelName(String modelName) {
		m_modelName = modelName;
	}

	@Override
	public String toString() {
		return "PDU " + m_pduHandle + " (" + m_ipAddress + ")";
	}
}
