// Stand-in for the host platform's checked exception of that name: the platform is not here.
package com.cydavik.polaris.plugins.pdu.api;

public class PluginApiActionException extends Exception {

	private static final long serialVersionUID = 1L;

	public PluginApiActionException(String message) {
		super(message);
	}
}
