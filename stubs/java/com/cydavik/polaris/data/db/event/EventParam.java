// Stand-in for the host platform's event parameter: the platform is not here.
package com.cydavik.polaris.data.db.event;

public class EventParam {

	private String m_paramKey = null;
	private String m_paramValue = null;

	public String getParamKey() {
		return m_paramKey;
	}

	public void setParamKey(String paramKey) {
		m_paramKey = paramKey;
	}

	public String getParamValue() {
		return m_paramValue;
	}

	public void setParamValue(String paramValue) {
		m_paramValue = paramValue;
	}
}
