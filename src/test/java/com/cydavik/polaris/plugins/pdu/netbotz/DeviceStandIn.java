/*
 * Serves as a JUnit extension that brings a live SNMP agent up before a test class and down after
 * it. beforeAll finds a free loopback port and starts snmpd on it, logging to a temp file. It
 * waits for the version banner, then publishes the port in snmp.port and starts the Activator.
 * afterAll undoes these steps in reverse order, so the plug-in never runs without a unit to talk
 * to.
 */
package com.cydavik.polaris.plugins.pdu.netbotz;

import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;

import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * For a test class: runs the device stand-in, Debian's snmpd with stubs/device-snmpd.conf, on a
 * free loopback port, points the SNMP stand-in at it through the snmp.port property, and starts
 * the plug-in's Activator as the platform does.
 */
final class DeviceStandIn implements BeforeAllCallback, AfterAllCallback {

	private final Activator m_activator = new Activator();
	private Process m_snmpd;

	@Override
	public void beforeAll(ExtensionContext context) throws Exception {
		int port;
		// Port 0 gets a free port from the system. The socket is closed again so snmpd can bind
		// that port itself.
		try (DatagramSocket free = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		File log = File.createTempFile("snmpd", ".log");
		log.deleteOnExit();
		// -f keeps snmpd in the foreground so this Process is snmpd itself and destroy stops it.
		// -Lo sends its log to stdout, which goes into the temp file together with stderr. -C
		// skips the default config files, so only the given file counts.
		m_snmpd = new ProcessBuilder("snmpd", "-f", "-Lo", "-C", "-c", "stubs/device-snmpd.conf", "udp:127.0.0.1:" + port)
				.redirectErrorStream(true).redirectOutput(log).start();
		long deadline = System.currentTimeMillis() + 10000;
		// The log is polled every 100 ms for up to 10 s. If snmpd exits or the time runs out, the
		// exception carries the log so the cause can be seen.
		while (!Files.readString(log.toPath()).contains("NET-SNMP version")) {
			if (!m_snmpd.isAlive() || System.currentTimeMillis() > deadline) {
				throw new IllegalStateException("snmpd did not start: " + Files.readString(log.toPath()));
			}
			Thread.sleep(100);
		}
		// The port is published only once snmpd answers, and before the Activator starts, so
		// nothing asks an unbound port.
		System.setProperty("snmp.port", Integer.toString(port));
		m_activator.start(null);
	}

	@Override
	public void afterAll(ExtensionContext context) throws Exception {
		// The plug-in stops first, while snmpd still runs, and snmpd is killed and awaited before
		// the property is cleared.
		m_activator.stop(null);
		m_snmpd.destroy();
		m_snmpd.waitFor();
		System.clearProperty("snmp.port");
	}
}
