package com.valtevel.bean.protocol;

/**
 * Sets the user email: userId and userEmail, with the reply code.
 */
public class WD7Bean {
	private String userId;
	private String userEmail;
	/**
	 * An int that reads 0 until the reply sets it. userEmail is null unless set.
	 */
	private int code;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserEmail() {
		return userEmail;
	}
	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
}
