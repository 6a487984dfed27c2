// Stand-in for the host platform's identity factory: the platform is not here.
package com.cydavik.polaris.plugins.pdu.api;

import com.cydavik.polaris.plugins.pdu.api.data.Identity;

/**
 * Reads a unit's address and model from the identity the platform registered.
 */
public abstract class AbstractIdentityFactory implements IdentityFactory {

	private static final IdentityFactory s_instance = new AbstractIdentityFactory() {
	};

	public static IdentityFactory getInstance() {
		return s_instance;
	}

	@Override
	public String getIpAddress(Identity identity) {
		return identity.getIpAddress();
	}

	@Override
	public String getModelName(Identity identity) {
		return identity.getModelName();
	}
}
