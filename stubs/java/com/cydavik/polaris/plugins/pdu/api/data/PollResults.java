// Stand-in for the host platform's poll results: the platform is not here.
package com.cydavik.polaris.plugins.pdu.api.data;

import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;

public class PollResults {

	private Constants.PollStatusEnum m_pollStatus = null;
	private PduDescriptor m_pduDescriptor = null;

	public Constants.PollStatusEnum getPollStatus() {
		return m_pollStatus;
	}

	public void setPollStatus(Constants.PollStatusEnum pollStatus) {
		m_pollStatus = pollStatus;
	}

	public PduDescriptor getPduDescriptor() {
		return m_pduDescriptor;
	}

	public void setPduDescriptor(PduDescriptor pduDescriptor) {
		m_pduDescriptor = pduDescriptor;
	}
}
