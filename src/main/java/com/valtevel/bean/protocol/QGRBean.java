/*
 * Carries the result of a group-creation audit: auditState, groupId and time as text, and the
 * group object, which is null until set.
 */
package com.valtevel.bean.protocol;

import com.valtevel.bean.ChatGroupBean;

/**
 * Audit result of a group creation: auditState, groupId, time and the group.
 */
public class QGRBean {
	/**
	 * auditState is text and is not checked or mapped to values here.
	 */
	private String auditState;
	private String groupId;
	private String time;
	private ChatGroupBean group;
	public String getAuditState() {
		return auditState;
	}
	public void setAuditState(String auditState) {
		this.auditState = auditState;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public ChatGroupBean getGroup() {
		return group;
	}
	public void setGroup(ChatGroupBean group) {
		this.group = group;
	}
}
