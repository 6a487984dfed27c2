// Stand-in for the host platform's descriptor type of that name, read from pduDescriptors/*.xml: the platform is not here.
package com.cydavik.polaris.data.pdudescriptor;

import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;
import com.cydavik.polaris.data.pdudescriptor.types.PhaseTypes;

import java.util.ArrayList;
import java.util.List;

public class Unit {

	private String m_ipAddress = null;
	private OperationalStatusTypes m_operationalStatus = null;
	private String m_manufacturer = null;
	private String m_model = null;
	private boolean m_isDefaultModel = false;
	private PhaseTypes m_phase = null;
	private List<Property> m_property = new ArrayList<Property>();
	private String m_name = null;
	private String m_contact = null;
	private String m_location = null;
	private String m_description = null;

	public String getIpAddress() {
		return m_ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		m_ipAddress = ipAddress;
	}

	public OperationalStatusTypes getOperationalStatus() {
		return m_operationalStatus;
	}

	public void setOperationalStatus(OperationalStatusTypes operationalStatus) {
		m_operationalStatus = operationalStatus;
	}

	public String getManufacturer() {
		return m_manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		m_manufacturer = manufacturer;
	}

	public String getModel() {
		return m_model;
	}

	public void setModel(String model) {
		m_model = model;
	}

	public boolean isIsDefaultModel() {
		return m_isDefaultModel;
	}

	public void setIsDefaultModel(boolean isDefaultModel) {
		m_isDefaultModel = isDefaultModel;
	}

	public PhaseTypes getPhase() {
		return m_phase;
	}

	public void setPhase(PhaseTypes phase) {
		m_phase = phase;
	}

	public List<Property> getProperty() {
		return m_property;
	}

	public void setProperty(List<Property> property) {
		m_property = property;
	}

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name;
	}

	public String getContact() {
		return m_contact;
	}

	public void setContact(String contact) {
		m_contact = contact;
	}

	public String getLocation() {
		return m_location;
	}

	public void setLocation(String location) {
		m_location = location;
	}

	public String getDescription() {
		return m_description;
	}

	public void setDescription(String description) {
		m_description = description;
	}
}
