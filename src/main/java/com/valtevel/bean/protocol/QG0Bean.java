/*
 * Request body for leaving a group; unlike its neighbours it has no code field, so it holds no
 * reply.
 */
package com.valtevel.bean.protocol;

/**
 * Quits a group: groupId and userId.
 */
public class QG0Bean {
	private String groupId;
	private String userId;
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
}
