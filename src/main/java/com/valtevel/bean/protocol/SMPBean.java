package com.valtevel.bean.protocol;

/**
 * Asks for a password reset code for userMobile; code comes back.
 */
public class SMPBean {
	/**
	 * Keyed by userUuid rather than userId; WD9Bean uses the same key for the new password.
	 */
	private String userUuid;
	private String userMobile;
	private int code;
	public String getUserUuid() {
		return userUuid;
	}
	public void setUserUuid(String userUuid) {
		this.userUuid = userUuid;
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
