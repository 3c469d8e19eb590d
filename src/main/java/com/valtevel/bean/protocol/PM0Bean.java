/*
 * Holds one pushed system message as five Strings with pass-through accessors.
 */
package com.valtevel.bean.protocol;

/**
 * System message pushed to a chat or group: ids, type and message text.
 */
public class PM0Bean {
	/**
	 * groupId, userId and toUserId all sit in one type, so it can name either a chat or a group
	 * target; whichever does not apply can stay null.
	 */
	private String groupId;
	private String userId;
	private String toUserId;
	private String type;
	private String message;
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
	public String getToUserId() {
		return toUserId;
	}
	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
