/*
 * Checks the plug-in's lifecycle and its fixed capability answers. The first test starts the
 * Activator and confirms its SNMP session is listening. It then has a NetbotzDataCollector send a
 * request to a local UDP socket and checks that the request left from that session's port, so
 * collectors use the activator's session. After stop, the singleton is gone, the transport is
 * closed, and building a collector or MetaData throws. The second test expects Capabilities to
 * answer false for every feature and Poller to give null for a readings-only poll.
 */
package com.cydavik.polaris.plugins.pdu.netbotz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleActivator;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.smi.UdpAddress;

class ActivatorTest {

	@Test
	void startHandsTheCollectorsAnOpenSessionAndStopClosesIt() throws Exception {
		BundleActivator activator = new Activator();
		// No OSGi framework runs here, so start and stop get a null context.
		activator.start(null);
		Snmp session = Activator.getInstance().getSnmpSessionManager().getSnmpSession();
		TransportMapping<?> transport = session.getMessageDispatcher().getTransportMappings().iterator().next();
		assertTrue(transport.isListening());
		// MetaData can be built while the activator runs, unlike after stop below.
		new MetaData();

		// the collector's request leaves from the activator's session
		try (DatagramSocket unit = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			// The socket is bound first, with port 0 so the system picks a free one, and then its
			// port is published. The collector's request therefore lands on it. The finally block
			// clears the property so no later code is pointed at this closed port.
			System.setProperty("snmp.port", Integer.toString(unit.getLocalPort()));
			NetbotzDataCollector collector = new NetbotzDataCollector();
			// getModel runs on its own thread so this thread can block in receive at the same
			// time. The socket never answers, and join waits for getModel to return by itself.
			Thread request = new Thread(() -> collector.getModel("127.0.0.1", new Credentials("public")));
			request.start();
			DatagramPacket packet = new DatagramPacket(new byte[1500], 1500);
			// Without the 5000 ms limit, a request that never comes would hang the test instead of
			// failing it with SocketTimeoutException.
			unit.setSoTimeout(5000);
			unit.receive(packet);
			// The request's source port must be the session transport's listen port, which shows
			// the collector sent through the activator's session.
			assertEquals(((UdpAddress) transport.getListenAddress()).getPort(), packet.getPort());
			request.join();
		} finally {
			System.clearProperty("snmp.port");
		}

		activator.stop(null);
		assertNull(Activator.getInstance());
		assertFalse(transport.isListening());
		// Once stopped, both constructors throw NullPointerException, so they may only be called
		// between start and stop.
		assertThrows(NullPointerException.class, NetbotzDataCollector::new);
		assertThrows(NullPointerException.class, MetaData::new);
	}

	@Test
	void capabilitiesAnswerNoAndReadingsOnlyPollsAreNotOffered() throws Exception {
		Capabilities capabilities = new Capabilities();
		Identity unit = new Identity(1, "127.0.0.1");
		// One true answer from any of the checks fails the whole assertion.
		assertFalse(capabilities.supportsSingleSignOn(unit) || capabilities.supportsFirmwareUpgrades(unit)
				|| capabilities.supportsBulkConfiguration(unit) || capabilities.supportsOutletPowerControl(unit)
				|| capabilities.supportsOutletRenaming(unit) || capabilities.supportsReadingsOnlyPoll(unit)
				|| capabilities.supportsDataLogging(unit) || capabilities.supportsEnvironmentalSensorRenaming(unit)
				|| capabilities.supportsAdminCredentialCheck(unit)
				|| capabilities.supportsInletLevelCurrentAndVoltage(unit));
		assertNull(new Poller().doReadingsOnlyPoll(unit));
	}
}
