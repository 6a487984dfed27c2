/*
 * Reports which optional PDU features this plugin offers for a given device. Every query returns
 * false whatever identity is passed, so none of the listed features (single sign-on, firmware
 * upgrades, outlet control, data logging, sensor renaming and the rest) is offered for these
 * devices.
 */
package com.cydavik.polaris.plugins.pdu.netbotz;

import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.core.IPduCapabilities;

public class Capabilities implements IPduCapabilities {


	@Override
	public boolean supportsSingleSignOn(Identity pduIdentity) {
		return false;
	}

	@Override
	public boolean supportsFirmwareUpgrades(Identity pduIdentity) {
		return false;
	}

	@Override
	public boolean supportsBulkConfiguration(Identity pduIdentity) {
		return false;
	}

	@Override
	public boolean supportsOutletPowerControl(Identity pduIdentity) {
		return false;
	}

	@Override
	public boolean supportsOutletRenaming(Identity pduIdentity) {
		return false;
	}

	@Override
	public boolean supportsReadingsOnlyPoll(Identity pduIdentity) {
		return false;
	}

	@Override
	public boolean supportsDataLogging(Identity pduIdentity) {
		return false;
	}

	/**
	 * The persistence exception is declared to match the interface, but the method never throws
	 * it, because it returns a constant without any lookup.
	 */
	@Override
	public boolean supportsEnvironmentalSensorRenaming(Identity pduIdentity)
			throws PluginApiPersistenceException {
		return false;
	}

	@Override
	public boolean supportsAdminCredentialCheck(Identity pduIdentity)
			throws PluginApiPersistenceException {
		return false;
	}

	@Override
	public boolean supportsInletLevelCurrentAndVoltage(Identity pduIdentity)
			throws PluginApiPersistenceException {
		return false;
	}

}
