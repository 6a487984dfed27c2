// Stand-in for the host platform's account credentials: the platform is not here.
package com.cydavik.polaris.plugins.pdu.api.data;

/**
 * For an SNMP (v1/v2c) account the user name is the community string.
 */
public class Credentials {

	private final String m_userName;

	public Credentials(String userName) {
		m_userName = userName;
	}

	public String getUserName() {
		return m_userName;
	}
}
