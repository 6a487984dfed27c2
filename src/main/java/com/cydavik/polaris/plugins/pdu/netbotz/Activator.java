/*
 * Starts and stops the plugin's SNMP support through the OSGi start and stop callbacks, logging
 * each transition under a per-thread log prefix. Both methods push the prefix before doing any
 * work and pop it in a finally block, so the prefix stack stays balanced even when activation or
 * deactivation throws.
 */
package com.cydavik.polaris.plugins.pdu.netbotz;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.plugins.pdu.core.AbstractSnmpActivator;

import org.osgi.framework.BundleContext;

public class Activator extends AbstractSnmpActivator {

	private final static String LOG4J_CATEGORY = "Polaris.Netbotz.Plugin";
	
	@Override
	public void start(BundleContext context) throws Exception {
		ThreadLogger.pushPrefix(LOG4J_CATEGORY);
		try {
			ThreadLogger.getLogger(getClass()).info("Netbotz Plugin Activating");
			activateSnmp();	
			ThreadLogger.getLogger(getClass()).info("Netbotz Plugin Activated");
		} finally {
			ThreadLogger.popPrefix();
		}
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		ThreadLogger.pushPrefix(LOG4J_CATEGORY);
		try {
			ThreadLogger.getLogger(getClass()).info("Netbotz Plugin Deactivating");
			deactivateSnmp();
			ThreadLogger.getLogger(getClass()).info("Netbotz Plugin Deactivated");
		} finally {
			ThreadLogger.popPrefix();
		}
	}	
}
