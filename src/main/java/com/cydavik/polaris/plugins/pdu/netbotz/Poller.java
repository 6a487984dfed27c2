package com.cydavik.polaris.plugins.pdu.netbotz;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.Property;
import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;
import com.cydavik.polaris.plugins.pdu.api.AbstractAccountFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractIdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractPduDescriptorFactory;
import com.cydavik.polaris.plugins.pdu.api.AccountFactory;
import com.cydavik.polaris.plugins.pdu.api.AccountFactory.AccountType;
import com.cydavik.polaris.plugins.pdu.api.IdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.PduDescriptorFactory;
import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Constants.PollStatusEnum;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.data.PollResults;
import com.cydavik.polaris.plugins.pdu.core.AbstractPduPoller;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/*******************************************************************************
 * This class provides the methods required by the framework for plugin polling operations.
 *
 ******************************************************************************/
public class Poller extends AbstractPduPoller {
	// - PRIVATE CONSTANTS -------------------------------------------------------------------------------------------
	private static final String LOG4J_CATEGORY = "Polaris.Netbotz.Plugin"; 

	// name of the 'catch-all' model whose descriptor is used when a model has no descriptor of its own
	public static final String PDU_DEFAULT_MODEL_NAME = "Netbotz-Default"; 

	/**
	 * Performs a poll for the PDU specified by the given identity.
	 *
	 * @param identity    Identity of the PDU to poll.
	 *
	 * @return Results of the poll operation, including the collected PduDescriptor.
	 */
	
	@Override
	public PollResults doPoll(Identity identity) {

		// Every push is matched by the popPrefix in the finally block, so each early return below
		// still restores the logging stack.
		ThreadLogger.pushPrefix(LOG4J_CATEGORY);															// push this plugin's category onto the logging stack

		//
		// create a PollResults object for the method to stuff status into, this is what gets returned at the end of the method.
		//  the default return value is Unknown
		//
		PollResults pollResults = new PollResults();
		// Every return below overwrites this default status.
		pollResults.setPollStatus(PollStatusEnum.Unknown);	
		
		try {
			IdentityFactory identityFactory = AbstractIdentityFactory.getInstance();	
			String ipAddress = identityFactory.getIpAddress(identity);
			ThreadLogger log = ThreadLogger.getLogger(this.getClass());
			log.info("doPoll: " + Poller.class.getName() + ".doPoll() for target " + identity.toString() + " : " + ipAddress);

			//
			// we need the model name of the unit to poll throughout the method, retrieve it from the Identity class
			String modelName = identityFactory.getModelName(identity);
			// Without a model name no descriptor can be looked up, so the poll fails before any
			// SNMP traffic.
			if (modelName == null) {
				log.error("Failed to perform poll of system " + identity.toString() + " reason: Unable to retrieve model name");
				pollResults.setPollStatus(PollStatusEnum.Failed);		
				return(pollResults);		// bail early
			}
			
			// obtain access to the credential factory; credentials are set independently via
			// the api/foundation, the factory lets us retrieve them from here
			AccountFactory accountFactory = AbstractAccountFactory.getInstance();
			Credentials credentials = null;
			// Both lookups share one try block, so a persistence exception from the SNMPv3 lookup
			// skips the v1/v2c lookup and leaves credentials null.
			try {
				// SNMPv3 is tried first, if this is not found v1/v2c is tried
				credentials = accountFactory.getCredentials(AccountType.SNMPV3, identity);
				if (credentials == null) {
					credentials = accountFactory.getCredentials(AccountType.SNMP, identity);
				}
				
			} catch (PluginApiPersistenceException e) {
				log.error("PluginApiPersistenceException while attempting to retreive PDU " +
						AccountType.SNMP + " credentials", e);
			}
			// Reached both when no account exists and after a persistence exception. Either way
			// the status is Failed_NoCredentials rather than Failed.
			if (credentials == null) {
				// no credentials could be found with which we can perform a poll
				log.error("Failed to perform poll of system " + identity.toString() + " reason: Failed to retrieve credentials");
				pollResults.setPollStatus(PollStatusEnum.Failed_NoCredentials);		
				return(pollResults);		// bail early
			}
			
			log.info("doPoll: successfully retrieved credentials for system " + identity.toString());			
			
			// collect system level information via SNMP and verify that we are communicating
			NetbotzDataCollector collector = new NetbotzDataCollector();
			Map<String, String> collectedSystemInfo = null;
			collectedSystemInfo = collector.collectSystemLevelInfo(ipAddress, credentials);
			// collectSystemLevelInfo turns protocol errors into an empty map, so the empty check
			// is what detects an unreachable unit.
			if ((collectedSystemInfo == null) || (collectedSystemInfo.size() == 0)) {
				//
				// failed to retrieve system level info via SNMP ... Log and assume lost communications.
				//
				log.warn("Failed to retrieve system level info from " + ipAddress + ", assuming lost communication");
				// The poll itself is reported as Success. The unreachable state is carried by the
				// unit's LOSTCOMM operational status.
				pollResults.setPollStatus(PollStatusEnum.Success);	// poll was a success, we detected lost communications

				// The static descriptor is built without any SNMP access, unlike
				// getDynamicPduDescriptor.
				PduDescriptor pduDescriptor = getStaticPduDescriptor(modelName);
				if (pduDescriptor == null) {
					log.error("Failed to perform poll of system " + identity.toString() + " reason: Failed to retrieve system's PduDescriptor");
					pollResults.setPollStatus(PollStatusEnum.Failed);		
					return(pollResults);		// bail early
				}
				pduDescriptor.getUnit().setIpAddress(ipAddress);
				pduDescriptor.getUnit().setOperationalStatus(OperationalStatusTypes.LOSTCOMM);
				pollResults.setPduDescriptor(pduDescriptor);
				return(pollResults);		// bail early
			}
			
			// retrieve the Env Meters, env sensors
			log.info("doPoll: environmental data....");
			EnvMeterTableCollector envMeterTableCollector = new EnvMeterTableCollector();
			List<EnvMeterEntry> envMeters = null;			
			
			envMeters = envMeterTableCollector.collect(ipAddress, credentials);
			// An empty meter list does not fail the poll; the descriptor is still built and
			// populated.
			if (envMeters.size() == 0) {				
				log.warn("Failed to retrieve Env Meters " + ipAddress);
			}
				
			// build the descriptor from the data collected above
			log.info("doPoll: dynamic pdu descriptor....");
			// Passing the data already collected lets the four-argument overload skip its own SNMP
			// queries for it.
			PduDescriptor pduDescriptor = getDynamicPduDescriptor(modelName, identity, collectedSystemInfo, envMeters);
			
			if (pduDescriptor == null) {
				log.error("Failed to perform poll of system " + identity.toString() + " reason: Failed to retrieve system's PduDescriptor");
				pollResults.setPollStatus(PollStatusEnum.Failed);		
				return(pollResults);		// bail early
			} else
				log.info("doPoll: Have base PDU descriptor, manufacturer: "+pduDescriptor.getUnit().getManufacturer()+", model: "+pduDescriptor.getUnit().getModel());
				
			// using the retrieved system level status and the pduDescriptor either generated from the base
			// descriptor XML or retrieved from cache, fill in the pduDescriptor with the successful poll data
			log.info("doPoll: populate pdu descriptor....");
			// Set here so the address is present whether the descriptor came from the cache or
			// from XML.
			pduDescriptor.getUnit().setIpAddress(ipAddress);
			// Sets the unit's status to OK and its poll time, and fills in the SNMP system fields
			// and env meter data.
			populatePduDescriptor(identity, pduDescriptor, collectedSystemInfo, envMeters);
	
			pollResults.setPduDescriptor(pduDescriptor);
			pollResults.setPollStatus(PollStatusEnum.Success);
			
			log.info("Poll of PDU at " + ipAddress + " completed successfully.");
			return(pollResults);
		} finally {
			ThreadLogger.popPrefix();
		}
	}
	
	/**
	 * Readings-only polls are not supported by this plugin.
	 * 
	 * @param identity    Identity of the PDU to poll.
	 * 
	 * @return always null
	 */
	@Override
	public PollResults doReadingsOnlyPoll(Identity identity) {
        // Callers get null here instead of a PollResults, so they must handle a null result.
        ThreadLogger log = ThreadLogger.getLogger(Poller.class);
        log.error("Plugin does not support 'readings-only' polls");
        return null;
	}
		
	/*
	 * Retrieves the static PduDescriptor for the given model, from cache or from the descriptor XML in the plugin resources.
	 * If the plugin does not contain an XML file for the model, the default model's XML file is used.
	 * 
	 * @param modelName    model of the PDU
	 * 
	 * @return static PduDescriptor for the PDU
	 */
	public PduDescriptor getStaticPduDescriptor(String modelName) {
		// Also called from inside doPoll and getDynamicPduDescriptor, so the prefix is pushed
		// again and popped in this method's own finally.
		ThreadLogger.pushPrefix(LOG4J_CATEGORY);															// push this plugin's category onto the logging stack
		try {
			ThreadLogger log = ThreadLogger.getLogger(this.getClass());

			PduDescriptorFactory descriptorFactory = AbstractPduDescriptorFactory.getInstance();
			// Descriptors read below go into the cache under the requested model name, even when
			// the default XML supplied them.
			PduDescriptor descriptor = descriptorFactory.getCachedStaticPduDescriptor(modelName);
			if (descriptor == null) {
				// unmarshall the model xml and cache it for future use
				InputStream inputStream = this.getClass().getClassLoader().getResourceAsStream("pduDescriptors/" + modelName + ".xml");
				
				if (inputStream == null) {
					log.info("Plugin does not contain a PDU descriptor XML document for model " + modelName + ", checking for default descriptor");
					// failed to retrieve static XML document for the model; fallback to this plugin's 'default' document
					inputStream = this.getClass().getClassLoader().getResourceAsStream(
							"pduDescriptors/" + PDU_DEFAULT_MODEL_NAME + ".xml");
					
					if (inputStream == null) {
						log.error("Plugin does not contain a PDU descriptor XML document for model " + PDU_DEFAULT_MODEL_NAME);
					} else
						log.warn("Using default PDU descriptor for PDU model " + modelName);
				}
				
				if (inputStream != null)
					descriptor = AbstractPduDescriptorFactory.getInstance().updateStaticPduDescriptorCacheFromStream(modelName, inputStream);
			}

			// a default descriptor reports the requested model name
			if (descriptor != null && descriptor.getUnit().isIsDefaultModel()) {
				// A descriptor loaded from the default XML is relabelled so it reports the model
				// actually polled.
				descriptor.getUnit().setModel(modelName);
			}

			
			return descriptor;
		}finally {
			ThreadLogger.popPrefix();
		}
	}
	
	/**
	 * Only a descriptor from the default fallback is filled with live SNMP data; any other is
	 * returned as loaded.
	 */
	public PduDescriptor getDynamicPduDescriptor(String modelName, Identity identity) {
		ThreadLogger.pushPrefix(LOG4J_CATEGORY);															// push this plugin's category onto the logging stack
		try {
			ThreadLogger log = ThreadLogger.getLogger(this.getClass());

			if (log.isDebugEnabled()) {
				log.debug("getDynamicPduDescriptor: model name: "+modelName);
			}

			// retrieve the corresponding xml from the plugin
			PduDescriptor pduDescriptor = getStaticPduDescriptor(modelName);
			
			if (pduDescriptor == null) {
				log.error("Failed to unmarshall static PDU descriptor XML file for model: "+modelName);
				return(null);
			} else
				log.info("doPoll: Have static PDU descriptor, manufacturer: "+pduDescriptor.getUnit().getManufacturer()+", model: "+pduDescriptor.getUnit().getModel());
			
			if (log.isDebugEnabled()) {
				log.debug("getDynamicPduDescriptor: successfully generated base pdu descriptor...");
			}

			if (!pduDescriptor.getUnit().isIsDefaultModel()) {
				// only generate dynamic PDU descriptor if we are using our default fallback
				return(pduDescriptor);
			}
			
			AccountFactory accountFactory = AbstractAccountFactory.getInstance();
			Credentials credentials = null;
			try {
				credentials = accountFactory.getCredentials(AccountType.SNMPV3, identity);
				if (credentials == null) {
					credentials = accountFactory.getCredentials(AccountType.SNMP, identity);
				}
			} catch (PluginApiPersistenceException e) {
				log.error("PluginApiPersistenceException while attempting to retreive PDU " +
						AccountType.SNMP + " credentials", e);
			}

			// Null here means no descriptor at all, whereas an SNMP failure below still returns
			// the static one.
			if (credentials == null) {
				log.error("Failed to retrieve credentials.");
				return(null);
			}
			log.info("getDynamicPduDescriptor: successfully retrieved credentials for system " + identity.toString());
			
			IdentityFactory identityFactory = AbstractIdentityFactory.getInstance();	
			String ipAddress = null;

			ipAddress = identityFactory.getIpAddress(identity);			

			NetbotzDataCollector collector = new NetbotzDataCollector();
			Map<String, String> collectedSystemInfo = null;
			collectedSystemInfo = collector.collectSystemLevelInfo(ipAddress, credentials);
			if ((collectedSystemInfo == null) || (collectedSystemInfo.size() <= 0)) {
				log.error("getDynamicPduDescriptor: Failed to retrieve system level information via SNMP.");
				return(pduDescriptor);		// just return static one with basic data
			}
			log.info("getDynamicPduDescriptor: Have static PDU descriptor, manufacturer: "+pduDescriptor.getUnit().getManufacturer()+", model: "+pduDescriptor.getUnit().getModel());
			
			// retrieve the Env Meters, env sensors
			EnvMeterTableCollector envMeterTableCollector = new EnvMeterTableCollector();
			EnvMeterUtil envMeterUtil = new EnvMeterUtil();
			List<EnvMeterEntry> envMeters = null;
			
			ThreadLogger.getLogger(this.getClass()).info("getDynamicPduDescriptorXmlAsStream: Env Meters data...");

			envMeters = envMeterTableCollector.collect(ipAddress, credentials);

			// Meters are added only when at least one was found; an empty result leaves the
			// descriptor without meters.
			if (envMeters == null || envMeters.size() == 0) {				
				log.warn("Failed to retrieve Env Meters " + ipAddress);
			}
			else {
				envMeterUtil.addEnvMeters(pduDescriptor, envMeters);
			}
			
			// if the phase type could not be determined from the static PDU descriptor info, AbstractPduDescriptorFactory
			//   derives it from the inlet descriptions.
			if (pduDescriptor.getUnit().getPhase() == null) {
				// Filled only when the descriptor left the phase null, so a phase from XML is
				// kept.
				pduDescriptor.getUnit().setPhase(AbstractPduDescriptorFactory.getInstance().determinePhaseTypeFromInletInfo(pduDescriptor));
			}
			
			return(pduDescriptor);
			
		} finally {
			ThreadLogger.popPrefix();
		}
	}
	
	/**
	 * Same steps as the two-argument overload, but it reuses system info and env meters the caller
	 * already collected.
	 */
	public PduDescriptor getDynamicPduDescriptor(String modelName, Identity identity, Map<String, String> collectedSystemInfo, List<EnvMeterEntry> envMeters) {
		ThreadLogger.pushPrefix(LOG4J_CATEGORY);															// push this plugin's category onto the logging stack
		try {
			ThreadLogger log = ThreadLogger.getLogger(this.getClass());

			if (log.isDebugEnabled()) {
				log.debug("getDynamicPduDescriptor: model name: "+modelName);
			}

			// retrieve the corresponding xml from the plugin
			PduDescriptor pduDescriptor = getStaticPduDescriptor(modelName);
			
			if (pduDescriptor == null) {
				log.error("Failed to unmarshall static PDU descriptor XML file for model: "+modelName);
				return(null);
			} else
				log.info("doPoll: Have static PDU descriptor, manufacturer: "+pduDescriptor.getUnit().getManufacturer()+", model: "+pduDescriptor.getUnit().getModel());
			
			if (log.isDebugEnabled()) {
				log.debug("getDynamicPduDescriptor: successfully generated base pdu descriptor...");
			}

			if (!pduDescriptor.getUnit().isIsDefaultModel()) {
				// only generate dynamic PDU descriptor if we are using our default fallback
				return(pduDescriptor);
			}
			
			AccountFactory accountFactory = AbstractAccountFactory.getInstance();
			Credentials credentials = null;
			try {
				credentials = accountFactory.getCredentials(AccountType.SNMPV3, identity);
				if (credentials == null) {
					credentials = accountFactory.getCredentials(AccountType.SNMP, identity);
				}
			} catch (PluginApiPersistenceException e) {
				log.error("PluginApiPersistenceException while attempting to retreive PDU " +
						AccountType.SNMP + " credentials", e);
			}

			if (credentials == null) {
				log.error("Failed to retrieve credentials.");
				return(null);
			}
			log.info("getDynamicPduDescriptor: successfully retrieved credentials for system " + identity.toString());
			
			IdentityFactory identityFactory = AbstractIdentityFactory.getInstance();	
			String ipAddress = null;

			ipAddress = identityFactory.getIpAddress(identity);			

			NetbotzDataCollector collector = new NetbotzDataCollector();
			// When called from doPoll the map is already non-empty, so this query runs only for
			// other callers.
			if ((collectedSystemInfo == null) || (collectedSystemInfo.size() <= 0))
				collectedSystemInfo = collector.collectSystemLevelInfo(ipAddress, credentials);
			if ((collectedSystemInfo == null) || (collectedSystemInfo.size() <= 0)) {
				log.error("getDynamicPduDescriptor: Failed to retrieve system level information via SNMP.");
				return(pduDescriptor);		// just return static one with basic data
			}
			log.info("getDynamicPduDescriptor: Have static PDU descriptor, manufacturer: "+pduDescriptor.getUnit().getManufacturer()+", model: "+pduDescriptor.getUnit().getModel());
			
			// retrieve the Env Meters, env sensors
			EnvMeterTableCollector envMeterTableCollector = new EnvMeterTableCollector();
			EnvMeterUtil envMeterUtil = new EnvMeterUtil();
			
			// Only null triggers collection; an empty list from the caller is kept as the answer
			// and not queried again.
			if (envMeters == null) {
				ThreadLogger.getLogger(this.getClass()).info("getDynamicPduDescriptorXmlAsStream: Env Meters data...");

				envMeters = envMeterTableCollector.collect(ipAddress, credentials);
			}
			if (envMeters == null || envMeters.size() == 0) {				
				log.warn("Failed to retrieve Env Meters " + ipAddress);
			}
			else {
				envMeterUtil.addEnvMeters(pduDescriptor, envMeters);
			}
			
			// if the phase type could not be determined from the static PDU descriptor info, AbstractPduDescriptorFactory
			//   derives it from the inlet descriptions.
			if (pduDescriptor.getUnit().getPhase() == null) {
				pduDescriptor.getUnit().setPhase(AbstractPduDescriptorFactory.getInstance().determinePhaseTypeFromInletInfo(pduDescriptor));
			}
			
			return(pduDescriptor);
			
		} finally {
			ThreadLogger.popPrefix();
		}
	}
	
	/**
	 * Populates the supplied PduDescriptor with data collected from the PDU. 
	 * 
	 * @param identity
	 * @param pduDescriptor
	 * @param collectedSystemInfo
	 * @param envMeters
	 */
	private void populatePduDescriptor(Identity identity, PduDescriptor pduDescriptor,  
			Map<String, String> collectedSystemInfo, List<EnvMeterEntry> envMeters)
	{
		// Assumes collectedSystemInfo is non-null; doPoll calls this only after its empty check.
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());

		if (log.isDebugEnabled()) {
			log.debug("populatePduDescriptor: collected system info map: "+collectedSystemInfo);
			if (envMeters != null)
				log.debug("populatePduDescriptor: envMeters size: "+envMeters.size());
		}

		// update last poll time
		pduDescriptor.setPollTime(new Date());
		
		//
		// let's consider our poll a success, set the operational status to OK
		pduDescriptor.getUnit().setOperationalStatus(OperationalStatusTypes.OK);

		// fill our pdu descriptor with properties, returned data, key value
		List<Property> properties = new ArrayList<Property> (1);
		// The unit's properties are set to this one-entry list.
		Property model = new Property();
		model.setName("SNMP.ModelName");
		// sysDescr is stored twice, as the SNMP.ModelName property and as the description. Keys
		// missing from the map yield null values.
		model.setValue(collectedSystemInfo.get("sysDescr"));
		properties.add(model);
		pduDescriptor.getUnit().setProperty(properties);
		pduDescriptor.getUnit().setName(collectedSystemInfo.get("sysName"));
		pduDescriptor.getUnit().setContact(collectedSystemInfo.get("sysContact"));
		pduDescriptor.getUnit().setLocation(collectedSystemInfo.get("sysLocation"));	
		pduDescriptor.getUnit().setDescription(collectedSystemInfo.get("sysDescr"));

		// add in Env Meter data
		EnvMeterUtil envMeterUtil = new EnvMeterUtil();
		// envMeters may be empty here; doPoll does not skip this call when no meters were found.
		envMeterUtil.populateEnvMeterInfo(pduDescriptor, envMeters);		

	}

}
