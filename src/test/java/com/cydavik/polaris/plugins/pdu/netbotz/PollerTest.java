/*
 * Drives Poller against the snmpd unit started by DeviceStandIn. It checks that a full poll fills
 * the unit's fields and three probes with readings, and that a silent unit is reported through its
 * status. It checks the failures for a missing model or account, and that the dynamic descriptor
 * has the probes without readings. It checks the default descriptor for an unknown model, and that
 * polls fail when no descriptor XML can be found at all. For that last case, a second class loader
 * hides the descriptor files.
 */
package com.cydavik.polaris.plugins.pdu.netbotz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cydavik.polaris.data.pdudescriptor.EnvironmentalProbe;
import com.cydavik.polaris.data.pdudescriptor.Meter;
import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.Unit;
import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;
import com.cydavik.polaris.plugins.pdu.api.data.Constants.PollStatusEnum;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.data.PollResults;
import com.cydavik.polaris.plugins.pdu.core.AbstractPduPoller;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class PollerTest {

	/**
	 * The model the unit reports. Unlike EnvMonitor-999 below, it is not marked as the default
	 * model.
	 */
	private static final String MODEL = "EnvMonitor-250";

	@RegisterExtension
	static final DeviceStandIn DEVICE = new DeviceStandIn();

	/**
	 * Sets the model name as discovery would, because a poll without one fails, as
	 * pollFailsWithoutAModelOrAnAccount shows.
	 */
	private static Identity discovered(int handle, String community) {
		Identity identity = DiscoveryTest.unit(handle, community);
		identity.setModelName(MODEL);
		return identity;
	}

	/**
	 * Checks the probe's name, label and the one meter it has, with its readings.
	 */
	private static void assertProbe(EnvironmentalProbe probe, String name, String label, boolean temperature,
			double... readings) {
		assertEquals(name, probe.getName());
		assertEquals(label, probe.getLabel());
		Meter meter = temperature ? probe.getMeters().getTemperatureMeter() : probe.getMeters().getHumidityMeter();
		// The other meter must be absent, so each probe carries exactly one kind.
		assertNull(temperature ? probe.getMeters().getHumidityMeter() : probe.getMeters().getTemperatureMeter());
		// With no readings passed, the meter must exist but hold no readings, as the dynamic
		// descriptor requires.
		assertEquals(readings.length, meter.getReadingValues().size());
		for (int i = 0; i < readings.length; i++) {
			// Readings are doubles, so they are compared within 1e-9.
			assertEquals(readings[i], meter.getReadingValues().get(i).getValue(), 1e-9);
		}
	}

	@Test
	void pollFillsTheDescriptorFromTheUnit() {
		PollResults results = new Poller().doPoll(discovered(20, "public"));
		assertEquals(PollStatusEnum.Success, results.getPollStatus());
		PduDescriptor descriptor = results.getPduDescriptor();
		Unit unit = descriptor.getUnit();
		assertEquals("rack-12-monitor", unit.getName());
		assertEquals("facilities@example.org", unit.getContact());
		assertEquals("Row 3, Rack 12", unit.getLocation());
		// Both the description and the first property come out as the model name.
		assertEquals(MODEL, unit.getDescription());
		assertEquals("SNMP.ModelName", unit.getProperty().get(0).getName());
		assertEquals(MODEL, unit.getProperty().get(0).getValue());
		assertEquals(OperationalStatusTypes.OK, unit.getOperationalStatus());
		assertEquals(MODEL, unit.getModel());
		assertEquals("NetBotz", unit.getManufacturer());
		assertNotNull(descriptor.getPollTime());

		List<EnvironmentalProbe> probes = descriptor.getEnvironmentalProbes().getEnvironmentalProbe();
		// The probes come in this order. The digit ending each name equals transSensorNameToIndex
		// of its label: 1 for nbHawkEnc_1_TEMP, 3 for C1 and 2 for nbHawkEnc_1_HUMI.
		assertEquals(3, probes.size());
		assertProbe(probes.get(0), "Enclosure Temp1", "nbHawkEnc_1_TEMP", true, 21.5);
		assertProbe(probes.get(1), "Cabinet Temp3", "C1", true, 18.8);
		assertProbe(probes.get(2), "Enclosure Humidity2", "nbHawkEnc_1_HUMI", false, 45.2);
	}

	@Test
	void aUnitThatStopsAnsweringHasLostCommunication() {
		PollResults results = new Poller().doPoll(discovered(21, "refused"));
		// A unit that does not answer still gives a successful poll; the loss shows only as
		// LOSTCOMM on the unit.
		assertEquals(PollStatusEnum.Success, results.getPollStatus());
		assertEquals(OperationalStatusTypes.LOSTCOMM, results.getPduDescriptor().getUnit().getOperationalStatus());
	}

	@Test
	void pollFailsWithoutAModelOrAnAccount() {
		// Credentials exist but no model name is set, which gives plain Failed. With a model but
		// no account, the result is Failed_NoCredentials instead.
		assertEquals(PollStatusEnum.Failed, new Poller().doPoll(DiscoveryTest.unit(22, "public")).getPollStatus());
		Identity noAccount = new Identity(23, "127.0.0.1");
		noAccount.setModelName(MODEL);
		assertEquals(PollStatusEnum.Failed_NoCredentials, new Poller().doPoll(noAccount).getPollStatus());
	}

	@Test
	void dynamicDescriptorHasTheProbesWithoutReadings() {
		// This asks for the same three probes as a full poll, each meter present but with no
		// readings.
		List<EnvironmentalProbe> probes = new Poller().getDynamicPduDescriptor(MODEL, discovered(24, "public"))
				.getEnvironmentalProbes().getEnvironmentalProbe();
		assertEquals(3, probes.size());
		assertProbe(probes.get(0), "Enclosure Temp1", "nbHawkEnc_1_TEMP", true);
		assertProbe(probes.get(1), "Cabinet Temp3", "C1", true);
		assertProbe(probes.get(2), "Enclosure Humidity2", "nbHawkEnc_1_HUMI", false);
	}

	@Test
	void aModelWithoutItsOwnDescriptorGetsTheDefaultRelabelled() {
		// A model with no descriptor of its own gets the default one, marked isDefaultModel and
		// relabelled with the requested model name. The manufacturer is kept.
		Unit unit = new Poller().getStaticPduDescriptor("EnvMonitor-999").getUnit();
		assertTrue(unit.isIsDefaultModel());
		assertEquals("EnvMonitor-999", unit.getModel());
		assertEquals("NetBotz", unit.getManufacturer());
	}

	/**
	 * Loads the plug-in's classes again through a class loader that finds no descriptor XML, not
	 * even the default one.
	 */
	private static AbstractPduPoller pollerWithoutDescriptors() throws Exception {
		// The location holding Poller's compiled classes is the new loader's only URL.
		URL classes = Poller.class.getProtectionDomain().getCodeSource().getLocation();
		// The parent is Poller's own loader, so classes outside the plug-in package resolve to the
		// same Class objects. That is why the cast to AbstractPduPoller below works.
		ClassLoader loader = new URLClassLoader(new URL[] { classes }, Poller.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				// Only the plug-in's own package is defined again by this loader, child-first.
				// Those classes then look up resources through this loader and meet the
				// getResource override. Reloaded classes, Activator included, get their own static
				// fields, separate from the ones DeviceStandIn started.
				if (!name.startsWith(Poller.class.getPackageName() + ".")) {
					return super.loadClass(name, resolve);
				}
				// This follows ClassLoader.loadClass: a per-name lock plus findLoadedClass keeps a
				// class from being defined twice, which would throw LinkageError.
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					return loaded != null ? loaded : findClass(name);
				}
			}

			@Override
			public URL getResource(String name) {
				// Every name under pduDescriptors/ is hidden, the default descriptor included.
				return name.startsWith("pduDescriptors/") ? null : super.getResource(name);
			}
		};
		return (AbstractPduPoller) loader.loadClass(Poller.class.getName()).getDeclaredConstructor().newInstance();
	}

	@Test
	void pollFailsWhenNoDescriptorCanBeFound() throws Exception {
		AbstractPduPoller poller = pollerWithoutDescriptors();
		Identity answering = DiscoveryTest.unit(25, "public");
		Identity silent = DiscoveryTest.unit(26, "refused");
		answering.setModelName("EnvMonitor-404");
		silent.setModelName("EnvMonitor-404");
		// With no descriptor, even the default, both an answering and a silent unit give Failed.
		// Without descriptors, the silent unit no longer gets the Success and LOSTCOMM of
		// aUnitThatStopsAnsweringHasLostCommunication.
		assertEquals(PollStatusEnum.Failed, poller.doPoll(answering).getPollStatus());
		assertEquals(PollStatusEnum.Failed, poller.doPoll(silent).getPollStatus());
	}
}
