package com.valtevel.bean.protocol;

/**
 * Asks for a binding code for userMobile; code comes back.
 */
public class SMVBean {
	/**
	 * Uses userId, unlike the userUuid in SMPBean. code is an int that reads 0 until set.
	 */
	private String userId;
	private String userMobile;
	private int code;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserMobile() {
		return userMobile;
	}
	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
}
