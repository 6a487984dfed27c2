// Stand-in for the host platform's account store, kept in memory: the platform is not here.
package com.cydavik.polaris.plugins.pdu.api;

import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;

import java.util.Map;
import java.util.HashMap;

/**
 * Holds the accounts that the platform stored for each unit, keyed by the unit's handle and type.
 */
public abstract class AbstractAccountFactory implements AccountFactory {

	private static final AbstractAccountFactory s_instance = new AbstractAccountFactory() {
	};

	private final Map<String, Credentials> m_accounts = new HashMap<String, Credentials>();

	public static AbstractAccountFactory getInstance() {
		return s_instance;
	}

	/**
	 * Stores the identity's account of that type, as the platform does when a user enters it.
	 */
	public void setCredentials(AccountType accountType, Identity identity, Credentials credentials) {
		m_accounts.put(key(accountType, identity), credentials);
	}

	@Override
	public Credentials getCredentials(AccountType accountType, Identity identity) {
		return m_accounts.get(key(accountType, identity));
	}

	private static String key(AccountType accountType, Identity identity) {
		return identity.getPduHandle() + "/" + accountType;
	}
}
