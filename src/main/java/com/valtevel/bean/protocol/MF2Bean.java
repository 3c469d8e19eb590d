package com.valtevel.bean.protocol;

/**
 * Picture chat message: userId, toUserId and the picture URL in messageContent, with the reply
 * code.
 */
public class MF2Bean {
	private int userId;
	private int toUserId;
	/**
	 * messageContent carries the picture URL here, not text. It is the same field name as in
	 * MF1Bean.
	 */
	private String messageContent;
	/**
	 * code is a String; compare it with equals.
	 */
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
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
}
