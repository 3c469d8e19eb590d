/*
 * Request and reply for changing a group: one bean serves both a rename and an icon change, and
 * type chooses between them.
 */
package com.valtevel.bean.protocol;

/**
 * Renames a group (type "1") or sets its icon (type "3"), with the reply code.
 */
public class QG6Bean {
	private String groupId;
	private String groupName;
	private String groupIconUrl;
	/**
	 * The value of type decides whether groupName or groupIconUrl is the one that matters; the
	 * other one can stay null.
	 */
	private String type;
	private String userId;
	/**
	 * A String code, compared with equals.
	 */
	private String code;
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getGroupIconUrl() {
		return groupIconUrl;
	}
	public void setGroupIconUrl(String groupIconUrl) {
		this.groupIconUrl = groupIconUrl;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
}
