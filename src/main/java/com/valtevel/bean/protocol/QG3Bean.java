/*
 * Request and reply for asking to join a group: userId and groupId go out, and the reply fills
 * code, time, groupName and user, which stay null until then.
 */
package com.valtevel.bean.protocol;

import com.valtevel.bean.User;

/**
 * Request to join groupId by userId; code, time, group name and the user come back.
 */
public class QG3Bean {
	private String userId;
	private String groupId;
	/**
	 * A String code, so compare it with equals; time is also kept as text and is not parsed here.
	 */
	private String code;
	private String time;
	private String groupName;
	private User user;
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
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
}
