// Stand-in for the host platform's status constants: the platform is not here.
package com.cydavik.polaris.plugins.pdu.api.data;

public class Constants {

	public enum DiscoverStatusEnum { Success, Failed, Failed_NoCredentials }

	public enum PollStatusEnum { Unknown, Success, Failed, Failed_NoCredentials }
}
