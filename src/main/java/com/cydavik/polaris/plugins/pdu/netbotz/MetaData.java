/*
 * Supplies SNMP metadata handling through the shared base class, wiring it to the activator's SNMP
 * session and to the plugin's log category.
 */
package com.cydavik.polaris.plugins.pdu.netbotz;

import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;
import com.cydavik.polaris.plugins.utils.AbstractSnmpMetaData;

public class MetaData extends AbstractSnmpMetaData {

    final static String LOG4J_CATEGORY = "Polaris.Netbotz.Plugin";
	
	public MetaData() {
		super(new SnmpUtils(Activator.getInstance().getSnmpSessionManager().getSnmpSession()), LOG4J_CATEGORY);
	}
}
