/*
 * Request and reply for adding a member to a group or removing one, with the reply carrying the
 * group.
 */
package com.valtevel.bean.protocol;

import com.valtevel.bean.ChatGroupBean;

/**
 * Adds or removes userId in groupId by flag; code and the group come back.
 */
public class QG8Bean {
	private String groupId;
	private String userId;
	/**
	 * flag is text that picks add or remove; this bean does not check its value.
	 */
	private String flag;
	private String code;
	/**
	 * Null until the reply sets it.
	 */
	private ChatGroupBean group;
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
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
