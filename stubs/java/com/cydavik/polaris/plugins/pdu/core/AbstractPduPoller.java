// Stand-in for the host platform's polling contract: the platform is not here.
package com.cydavik.polaris.plugins.pdu.core;

import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.data.PollResults;

/**
 * The platform polls each discovered unit through its plug-in's poller.
 */
public abstract class AbstractPduPoller {

	public abstract PollResults doPoll(Identity identity);

	public abstract PollResults doReadingsOnlyPoll(Identity identity);
}
