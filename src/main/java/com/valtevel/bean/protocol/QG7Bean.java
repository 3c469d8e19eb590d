/*
 * Request and reply for dissolving a group; groupName travels with groupId, and code is set from
 * the reply.
 */
package com.valtevel.bean.protocol;

/**
 * Dissolves a group: groupId, groupName and userId, with the reply code.
 */
public class QG7Bean {
	private String groupId;
	private String groupName;
	private String userId;
	/**
	 * Null until a reply sets it; because it is a String it must be compared with equals.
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
