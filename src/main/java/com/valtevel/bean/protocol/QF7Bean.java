package com.valtevel.bean.protocol;

/**
 * Deletes a friend: userId and toUserId, with the reply code.
 */
public class QF7Bean {
	private String userId;
	private String toUserId;
	/**
	 * An int that reads 0 until a reply sets it, while the group beans hold their codes as
	 * Strings.
	 */
	private int code;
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
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
}
