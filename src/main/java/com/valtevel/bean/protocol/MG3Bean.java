/*
 * Holds one group voice message in five String fields, each with a getter and setter that pass it
 * through unchanged.
 */
package com.valtevel.bean.protocol;

/**
 * Group voice message: userId, groupId, the audio URL in messageContent and audioLength, with the
 * reply code.
 */
public class MG3Bean {
	private String userId;
	private String groupId;
	private String messageContent;
	/**
	 * audioLength is a String here but an int in MF3Bean, so code that measures or sums lengths
	 * must parse it and handle null or non-numeric text.
	 */
	private String audioLength;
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
	public String getAudioLength() {
		return audioLength;
	}
	public void setAudioLength(String audioLength) {
		this.audioLength = audioLength;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
}
