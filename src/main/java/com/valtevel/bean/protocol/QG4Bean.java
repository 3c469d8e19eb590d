/*
 * Request and reply for an owner admitting a user into a group; code is compared as text, and the
 * reply's group object is null until set.
 */
package com.valtevel.bean.protocol;

import com.valtevel.bean.ChatGroupBean;

/**
 * Owner agrees to let userId into groupId; code and the group come back.
 */
public class QG4Bean {
	private String userId;
	private String groupId;
	private String code;
	/**
	 * The group as returned in the reply, held by reference.
	 */
	private ChatGroupBean group;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public ChatGroupBean getGroup() {
		return group;
	}
	public void setGroup(ChatGroupBean group) {
		this.group = group;
	}
}
