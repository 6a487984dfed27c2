// Stand-in for the host platform's descriptor factory contract: the platform is not here.
package com.cydavik.polaris.plugins.pdu.api;

import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.types.PhaseTypes;

import java.io.InputStream;

public interface PduDescriptorFactory {

	/**
	 * @return a fresh copy of the descriptor cached for the model, or null when none is cached
	 */
	PduDescriptor getCachedStaticPduDescriptor(String modelName);

	/**
	 * Reads the descriptor XML, caches it under the model name and returns a copy of it.
	 */
	PduDescriptor updateStaticPduDescriptorCacheFromStream(String modelName, InputStream xml);

	PhaseTypes determinePhaseTypeFromInletInfo(PduDescriptor pduDescriptor);
}
