// Stand-in for the host platform's capability questions: the platform is not here.
package com.cydavik.polaris.plugins.pdu.core;

import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;

/**
 * What the platform may offer for a unit.
 */
public interface IPduCapabilities {

	boolean supportsSingleSignOn(Identity pduIdentity);

	boolean supportsFirmwareUpgrades(Identity pduIdentity);

	boolean supportsBulkConfiguration(Identity pduIdentity);

	boolean supportsOutletPowerControl(Identity pduIdentity);

	boolean supportsOutletRenaming(Identity pduIdentity);

	boolean supportsReadingsOnlyPoll(Identity pduIdentity);

	boolean supportsDataLogging(Identity pduIdentity);

	boolean supportsEnvironmentalSensorRenaming(Identity pduIdentity) throws PluginApiPersistenceException;

	boolean supportsAdminCredentialCheck(Identity pduIdentity) throws PluginApiPersistenceException;

	boolean supportsInletLevelCurrentAndVoltage(Identity pduIdentity) throws PluginApiPersistenceException;
}
