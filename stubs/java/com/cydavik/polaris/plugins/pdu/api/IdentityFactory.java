// Stand-in for the host platform's identity look-ups: the platform is not here.
package com.cydavik.polaris.plugins.pdu.api;

import com.cydavik.polaris.plugins.pdu.api.data.Identity;

public interface IdentityFactory {

	String getIpAddress(Identity identity);

	String getModelName(Identity identity);
}
