/*
 * Runs Discovery against the snmpd unit that DeviceStandIn starts for this class. It covers
 * matching a sysObjectID and a successful discovery that reads the model name. It also covers the
 * two ways credentials can be missing, and a community the unit does not answer. unit() is shared
 * with PollerTest, which registers credentials the same way.
 */
package com.cydavik.polaris.plugins.pdu.netbotz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;
import com.cydavik.polaris.plugins.pdu.api.AbstractAccountFactory;
import com.cydavik.polaris.plugins.pdu.api.AccountFactory.AccountType;
import com.cydavik.polaris.plugins.pdu.api.data.Constants.DiscoverStatusEnum;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.DiscoverResults;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class DiscoveryTest {

	/**
	 * The sysObjectID this unit reports; every discover call here passes it.
	 */
	private static final String SYS_OBJECT_ID = "1.3.6.1.4.1.5528.100.20.10.2007";

	@RegisterExtension
	static final DeviceStandIn DEVICE = new DeviceStandIn();

	/**
	 * Registers SNMP credentials for a new Identity on the shared account factory. Callers pass a
	 * different handle each time, and a null community makes an account with no community.
	 */
	static Identity unit(int handle, String community) {
		Identity identity = new Identity(handle, "127.0.0.1");
		AbstractAccountFactory.getInstance().setCredentials(AccountType.SNMP, identity, new Credentials(community));
		return identity;
	}

	@Test
	void discoversTheModelThatTheUnitDescribes() {
		Discovery discovery = new Discovery();
		assertTrue(discovery.supportsSystemObjectId(SYS_OBJECT_ID));
		// A sysObjectID outside the supported set answers false.
		assertFalse(discovery.supportsSystemObjectId("1.3.6.1.4.1.8072.3.2.10"));

		DiscoverResults results = discovery.discover(unit(10, "public"), SYS_OBJECT_ID);
		assertEquals(DiscoverStatusEnum.Success, results.getDiscoverStatus());
		assertEquals("EnvMonitor-250", results.getModelName());
		assertEquals(OperationalStatusTypes.OK, results.getOperationalStatus());
	}

	@Test
	void withoutAnAccountOrItsUserNameDiscoveryHasNoCredentials() {
		// The first identity has no account at all, and the second has an account with a null
		// community. Both must give Failed_NoCredentials with NOAUTH.
		for (Identity identity : new Identity[] { new Identity(11, "127.0.0.1"), unit(12, null) }) {
			DiscoverResults results = new Discovery().discover(identity, SYS_OBJECT_ID);
			assertEquals(DiscoverStatusEnum.Failed_NoCredentials, results.getDiscoverStatus());
			assertEquals(OperationalStatusTypes.NOAUTH, results.getOperationalStatus());
		}
	}

	@Test
	void aUnitThatDoesNotAnswerIsNotContacted() {
		// Credentials exist here, but the unit does not answer this community. The result is
		// Failed with NOCONTACT rather than a credentials failure.
		DiscoverResults results = new Discovery().discover(unit(13, "refused"), SYS_OBJECT_ID);
		assertEquals(DiscoverStatusEnum.Failed, results.getDiscoverStatus());
		assertEquals(OperationalStatusTypes.NOCONTACT, results.getOperationalStatus());
	}
}
