// Stand-in for the host platform's account look-ups: the platform is not here.
package com.cydavik.polaris.plugins.pdu.api;

import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;

public interface AccountFactory {

	enum AccountType { SNMP, SNMPV3 }

	/**
	 * @return the identity's account of that type, or null when it has none
	 */
	Credentials getCredentials(AccountType accountType, Identity identity) throws PluginApiPersistenceException;
}
