/*
 * Decides whether a device reached over SNMP is a Netbotz unit and, if so, reports its model.
 * supportsSystemObjectId filters by the enterprise OID prefix. discover then fetches credentials
 * (SNMPv3 first, then SNMPv1), asks NetbotzDataCollector for discovery values, and confirms the
 * prefix again from the returned sysobjectID through isNetbotz before fetching the model name.
 * Each outcome maps to a DiscoverResults status plus an operational status, and the log prefix
 * pushed on entry is popped in finally on every return path.
 */
package com.cydavik.polaris.plugins.pdu.netbotz;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;
import com.cydavik.polaris.plugins.pdu.api.AbstractAccountFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractIdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.AccountFactory;
import com.cydavik.polaris.plugins.pdu.api.IdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Constants;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.DiscoverResults;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.core.AbstractPduDiscovery;

import java.util.Map;

public class Discovery extends AbstractPduDiscovery {

	private static final String LOG4J_CATEGORY = "Polaris.Netbotz.Plugin";
	
	/**
	 * Every object identifier under this prefix counts as a Netbotz device. The trailing dot
	 * keeps, for example, 1.3.6.1.4.1.55281 from matching, because the character after 5528 is 1
	 * rather than a dot.
	 */
	private static final String NETBOTZ_SYSTEM_OID_PREFIX = "1.3.6.1.4.1.5528.";
	
	@Override
	public boolean requiresSnmpProtocol() {
		return true;
	}

	@Override
	public boolean supportsSystemObjectId(String systemObjectId) {
		
		// A plain string prefix test, so systemObjectId must not be null.
		if (systemObjectId.startsWith(NETBOTZ_SYSTEM_OID_PREFIX))
			return true;
		else
			return false;
	}

	@Override
	public DiscoverResults discover(Identity identity, String sysObjectId) {
		ThreadLogger.pushPrefix(LOG4J_CATEGORY);
		
		try {
			ThreadLogger log = ThreadLogger.getLogger(this
					.getClass());

			if (log.isInfoEnabled()) {
				log
						.info("discover: "
								+ Discovery.class.getName() + ".discover() for target "
								+ identity.toString() + " : "
								+ AbstractIdentityFactory.getInstance()
										.getIpAddress(identity));
			}

			AccountFactory accountFactory = AbstractAccountFactory
					.getInstance();

			Credentials deviceCredentials = null;
			try {
				deviceCredentials = accountFactory.getCredentials(
						AccountFactory.AccountType.SNMPV3, identity);
				// A missing SNMPv3 account is not an error; discovery retries with the SNMPv1
				// account type.
				if (deviceCredentials == null) {
					
					if(log.isDebugEnabled()){
						log.debug("Failed to find SNMPv3 credentials for " + identity
								+ " falling back to SNMPv1");
					}
					
					deviceCredentials = accountFactory.getCredentials(
							AccountFactory.AccountType.SNMP, identity);
					// An SNMPv1 account with no user name is treated as absent, so it falls
					// through to the no-credentials result below.
					if (deviceCredentials != null && deviceCredentials.getUserName() == null) {
					    log.warn("The SNMPv1 credentials were null");
					    deviceCredentials = null;
					}
				}
				
				if (deviceCredentials == null) {
					log
							.error("Failed to retrieve computer system info via SNMP, "
									+ "reason: Failed to retrieve credentials");
					// This returns before any SNMP query is made, so the NOAUTH status reflects
					// the missing account rather than a device response.
					return new DiscoverResults(
							Constants.DiscoverStatusEnum.Failed_NoCredentials,
							false, null,
							OperationalStatusTypes.NOAUTH);
				} else {
					log
							.info("discover: successfully retrieved "
									+ "SNMP credentials for system "
									+ identity.toString());
				}
			} catch (PluginApiPersistenceException e) {
				log
						.error("PersistenceException while attempting to perform discovery "
								+ "of system " + identity.toString(), e);
				// A persistence failure while reading accounts gives the same result as having no
				// credentials.
				return new DiscoverResults(
						Constants.DiscoverStatusEnum.Failed_NoCredentials,
						false, null,
						OperationalStatusTypes.NOAUTH);
			}

			IdentityFactory identityFactory = AbstractIdentityFactory
					.getInstance();

			NetbotzDataCollector collector = new NetbotzDataCollector();

			Map<String, String> values = collector.getDiscoveryInfo(
					AbstractIdentityFactory.getInstance().getIpAddress(identity),
					deviceCredentials);
			// A null or empty map means the device answered nothing usable, which falls through to
			// the NOCONTACT result at the end.
			if (values != null && !values.isEmpty()) {
				if (isNetbotz(values)) {

					log.info("discover: Found a Netbotz Device at IP address "
							+ identityFactory.getIpAddress(identity));

					String modelName = collector.getModel(
							AbstractIdentityFactory.getInstance().getIpAddress(
									identity), deviceCredentials);
					
					// The device has already been recognised as Netbotz here, so the status stays
					// OK even though discovery fails for lack of a model.
					if(modelName==null){
						log.info("discover:  Model Name not Found");
						return new DiscoverResults(
								Constants.DiscoverStatusEnum.Failed, false,
								null, OperationalStatusTypes.OK);
					}

					log.info("discover: Retrieved model name=" + modelName);

					return new DiscoverResults(
							Constants.DiscoverStatusEnum.Success, true,
							modelName, OperationalStatusTypes.OK);
				} else {
					log
							.warn("discover: Manufacturer id unavailable, unable to classify system.");
					return new DiscoverResults(
							Constants.DiscoverStatusEnum.Failed, false, null,
							OperationalStatusTypes.OK);
				}
			}
			// Reached only when the discovery query returned no values.
			return new DiscoverResults(Constants.DiscoverStatusEnum.Failed,
					false, null, OperationalStatusTypes.NOCONTACT);
			
		} finally {
			ThreadLogger.popPrefix();
		}
	}	
	
	
	private boolean isNetbotz(Map<String, String> values) {
		String retrievedSysObjId;
		ThreadLogger log = ThreadLogger
		.getLogger(this.getClass());		
		
		if(log.isDebugEnabled()){
			log.debug("isNetbotz: Map values: ");
			for (String snmpOid:values.keySet()){
			log.debug("          " + snmpOid + "=" + values.get(snmpOid));
			}
		}
		
		// The key is matched exactly as sysobjectID. A map without that key is never classified as
		// Netbotz.
		if (values.containsKey("sysobjectID")) {
			retrievedSysObjId = values.get("sysobjectID");

			if(retrievedSysObjId.startsWith(NETBOTZ_SYSTEM_OID_PREFIX)){
				return true;
			}			
			else{
				return false;
			}			
		}
		
		return false;
	}

	
}
