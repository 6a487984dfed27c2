// Stand-in for the host platform's discovery contract: the platform is not here.
package com.cydavik.polaris.plugins.pdu.core;

import com.cydavik.polaris.plugins.pdu.api.data.DiscoverResults;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;

/**
 * The platform asks a plug-in whether it handles a unit's sysObjectID, then has it discover the unit.
 */
public abstract class AbstractPduDiscovery {

	public abstract boolean requiresSnmpProtocol();

	public abstract boolean supportsSystemObjectId(String systemObjectId);

	public abstract DiscoverResults discover(Identity identity, String sysObjectId);
}
