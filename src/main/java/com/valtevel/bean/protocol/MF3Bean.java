/*
 * Holds one voice chat message: the same int user ids, messageContent and String code as MF1Bean,
 * plus an int audioLength.
 */
package com.valtevel.bean.protocol;

/**
 * Voice chat message: userId, toUserId, the audio URL in messageContent and audioLength, with the
 * reply code.
 */
public class MF3Bean {
	private int userId;
	private int toUserId;
	private String messageContent;
	/**
	 * An int here, while MG3Bean keeps audioLength as a String, so copying between the two needs a
	 * conversion; it defaults to 0 and no range is checked.
	 */
	private int audioLength;
	private String code;
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getToUserId() {
		return toUserId;
	}
	public void setToUserId(int toUserId) {
		this.toUserId = toUserId;
	}
	public String getMessageContent() {
		return messageContent;
	}
	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}
	public int getAudioLength() {
		return audioLength;
	}
	public void setAudioLength(int audioLength) {
		this.audioLength = audioLength;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
}
