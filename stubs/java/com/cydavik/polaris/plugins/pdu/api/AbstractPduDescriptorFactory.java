// Stand-in for the host platform's descriptor factory, reading XML with JAXB: the platform is not here.
package com.cydavik.polaris.plugins.pdu.api;

import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.types.PhaseTypes;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Caches each model's descriptor XML and hands out a new descriptor read from it on every get, so
 * a plug-in may fill in the one it gets.
 */
public abstract class AbstractPduDescriptorFactory implements PduDescriptorFactory {

	private static final AbstractPduDescriptorFactory s_instance = new AbstractPduDescriptorFactory() {
	};

	private final Map<String, byte[]> m_cache = new ConcurrentHashMap<String, byte[]>();

	public static PduDescriptorFactory getInstance() {
		return s_instance;
	}

	@Override
	public PduDescriptor getCachedStaticPduDescriptor(String modelName) {
		byte[] xml = m_cache.get(modelName);
		return xml == null ? null : unmarshal(xml);
	}

	@Override
	public PduDescriptor updateStaticPduDescriptorCacheFromStream(String modelName, InputStream xml) {
		try (InputStream in = xml) {
			byte[] bytes = in.readAllBytes();
			PduDescriptor descriptor = unmarshal(bytes);
			m_cache.put(modelName, bytes);
			return descriptor;
		} catch (IOException e) {
			throw new IllegalArgumentException("Unreadable PDU descriptor XML for model " + modelName, e);
		}
	}

	/**
	 * The descriptors here carry no inlet information, so every unit counts as single phase.
	 */
	@Override
	public PhaseTypes determinePhaseTypeFromInletInfo(PduDescriptor pduDescriptor) {
		return PhaseTypes.SINGLE_PHASE;
	}

	private static PduDescriptor unmarshal(byte[] xml) {
		try {
			return (PduDescriptor) JAXBContext.newInstance(PduDescriptor.class).createUnmarshaller()
					.unmarshal(new ByteArrayInputStream(xml));
		} catch (JAXBException e) {
			throw new IllegalArgumentException("Invalid PDU descriptor XML", e);
		}
	}
}
