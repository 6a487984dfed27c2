// Plays the host platform's part, and no more: it starts the plug-in, registers one unit,
// discovers and polls it, and hands the unit's traps to the plug-in. The platform is not here.
package com.cydavik.polaris.host;

import com.cydavik.polaris.data.db.event.Event;
import com.cydavik.polaris.data.pdudescriptor.EnvironmentalProbe;
import com.cydavik.polaris.data.pdudescriptor.Meter;
import com.cydavik.polaris.data.pdudescriptor.Unit;
import com.cydavik.polaris.plugins.pdu.api.AbstractAccountFactory;
import com.cydavik.polaris.plugins.pdu.api.AccountFactory.AccountType;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.DiscoverResults;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.data.PollResults;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpApiConstants;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpProtocolException;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;
import com.cydavik.polaris.plugins.pdu.netbotz.Activator;
import com.cydavik.polaris.plugins.pdu.netbotz.Discovery;
import com.cydavik.polaris.plugins.pdu.netbotz.MetaData;
import com.cydavik.polaris.plugins.pdu.netbotz.Poller;
import com.cydavik.polaris.plugins.pdu.netbotz.Trap;

import java.util.Map;
import java.util.stream.Collectors;

import org.osgi.framework.BundleActivator;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.Snmp;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Usage: PlatformHost UNIT-ADDRESS COMMUNITY TRAP-PORT (the unit's SNMP port is the property snmp.port).
 */
public class PlatformHost {

	public static void main(String[] args) throws Exception {
		if (args.length != 3) {
			System.err.println("usage: PlatformHost UNIT-ADDRESS COMMUNITY TRAP-PORT");
			System.exit(2);
		}
		BundleActivator activator = new Activator();
		activator.start(null);
		new MetaData();
		Identity unit = new Identity(1, args[0]);
		Credentials account = new Credentials(args[1]);
		AbstractAccountFactory.getInstance().setCredentials(AccountType.SNMP, unit, account);

		String sysObjectId = null;
		try {
			sysObjectId = new SnmpUtils(Activator.getInstance().getSnmpSessionManager().getSnmpSession())
					.collectScalarData(args[0], account, new VariableBinding[] { SnmpApiConstants.VB_SYSOBJECTID },
							Map.of(SnmpApiConstants.VB_SYSOBJECTID, "sysObjectID"), -95).get("sysObjectID");
		} catch (SnmpProtocolException e) {
			System.out.println(e.getMessage());
		}
		Discovery discovery = new Discovery();
		if (sysObjectId == null || !discovery.supportsSystemObjectId(sysObjectId)) {
			System.out.println("The unit at " + args[0] + (sysObjectId == null
					? " gives no sysObjectID with community '" + args[1] + "'"
					: " (sysObjectID " + sysObjectId + ") is not supported"));
			activator.stop(null);
			System.exit(1);
		}
		DiscoverResults discovered = discovery.discover(unit, sysObjectId);
		System.out.println("Discovery: " + discovered.getDiscoverStatus() + ", model " + discovered.getModelName()
				+ ", status " + discovered.getOperationalStatus());
		unit.setModelName(discovered.getModelName());

		PollResults polled = new Poller().doPoll(unit);
		System.out.println("Poll: " + polled.getPollStatus());
		if (polled.getPduDescriptor() != null) {
			Unit polledUnit = polled.getPduDescriptor().getUnit();
			System.out.println("  name " + polledUnit.getName() + ", contact " + polledUnit.getContact() + ", location "
					+ polledUnit.getLocation() + ", description " + polledUnit.getDescription() + ", model "
					+ polledUnit.getModel() + ", status " + polledUnit.getOperationalStatus());
			if (polled.getPduDescriptor().getEnvironmentalProbes() != null) {
				for (EnvironmentalProbe probe : polled.getPduDescriptor().getEnvironmentalProbes().getEnvironmentalProbe()) {
					System.out.println("  probe " + probe.getName() + " (" + probe.getLabel() + "): temperature "
							+ readings(probe.getMeters().getTemperatureMeter()) + ", humidity "
							+ readings(probe.getMeters().getHumidityMeter()));
				}
			}
		}

		Snmp trapSession = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("0.0.0.0/" + args[2])));
		trapSession.addCommandResponder(new CommandResponder() {
			@Override
			public <A extends Address> void processPdu(CommandResponderEvent<A> trap) {
				try {
					Event event = new Trap().trapToEvent(unit, trap.getPDU());
					System.out.println(event == null ? "Trap discarded: " + trap.getPDU()
							: "Event: trap " + event.getTrapOid() + ", config " + event.getEventConfigId() + ", params " + params(event));
				} catch (Exception e) {
					System.out.println("Trap not converted: " + e);
				}
				trap.setProcessed(true);
			}
		});
		trapSession.listen();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			try {
				trapSession.close();
				activator.stop(null);
				System.out.println("Stopped");
			} catch (Exception e) {
				System.err.println("Stopping: " + e);
			}
		}));
		System.out.println("Listening for traps on port " + args[2] + "; stop with Ctrl-C");
		Thread.currentThread().join();
	}

	private static String readings(Meter meter) {
		return meter == null ? "-"
				: meter.getReadingValues().stream().map(reading -> String.valueOf(reading.getValue()))
						.collect(Collectors.joining(" "));
	}

	private static String params(Event event) {
		return event.getEventParams().stream().map(param -> param.getParamKey() + "=" + param.getParamValue())
				.collect(Collectors.joining(" "));
	}
}
