// Stand-in for the host platform's stored event: the platform is not here.
package com.cydavik.polaris.data.db.event;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An event the platform stores for a unit, made from one of its traps.
 */
public class Event {

	private Date m_createdAt = null;
	private String m_trapOid = null;
	private int m_pduId = 0;
	private int m_source = 0;
	private Integer m_eventConfigId = null;
	private final List<EventParam> m_eventParams = new ArrayList<EventParam>();

	public Date getCreatedAt() {
		return m_createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		m_createdAt = createdAt;
	}

	public String getTrapOid() {
		return m_trapOid;
	}

	public void setTrapOid(String trapOid) {
		m_trapOid = trapOid;
	}

	public int getPduId() {
		return m_pduId;
	}

	public void setPduId(int pduId) {
		m_pduId = pduId;
	}

	public int getSource() {
		return m_source;
	}

	public void setSource(int source) {
		m_source = source;
	}

	/**
	 * @return the event config's id, or null when none was set
	 */
	public Integer getEventConfigId() {
		return m_eventConfigId;
	}

	public void setEventConfigId(int eventConfigId) {
		m_eventConfigId = eventConfigId;
	}

	public List<EventParam> getEventParams() {
		return m_eventParams;
	}

	public void addEventParam(EventParam eventParam) {
		m_eventParams.add(eventParam);
	}
}
