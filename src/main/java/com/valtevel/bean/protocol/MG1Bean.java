/*
 * Holds one group text message; unlike MF1Bean, all four fields, including userId and groupId, are
 * Strings that stay null until set.
 */
package com.valtevel.bean.protocol;

/**
 * Group text message: userId, groupId and messageContent, with the reply code.
 */
public class MG1Bean {
	private String userId;
	private String groupId;
	private String messageContent;
	/**
	 * code is a String, so callers compare it as text and must handle null when no reply was
	 * stored.
	 */
	private String code;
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
	public String getMessageContent() {
		return messageContent;
	}
	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
}
