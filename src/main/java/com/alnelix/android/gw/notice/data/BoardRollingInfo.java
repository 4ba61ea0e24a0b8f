/*
 * Carries only a post's board ID, menu ID and subject, each bound by Jackson from the JSON key of
 * the same name and stored exactly as received.
 */
package com.alnelix.android.gw.notice.data;

import org.codehaus.jackson.annotate.JsonProperty;

public class BoardRollingInfo {
	private String m_id;
	private String menu_id;
	private String subject;
	
	
	@JsonProperty("m_id")
	public void setBoardId(String m_id) {
		this.m_id = m_id;
	}
	public String getBoardId() {
		return this.m_id;
	}
	
	
	@JsonProperty("menu_id")
	public void setMenuId(String menu_id) {
		this.menu_id = menu_id;
	}
	public String getMenuId() {
		return this.menu_id;
	}
	
	
	@JsonProperty("subject")
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getSubject() {
		return this.subject;
	}
}
