/*
 * Request and reply for binding a mobile number: userId, userMobile and validateCode go out, and
 * code comes back.
 */
package com.valtevel.bean.protocol;

/**
 * Binds a mobile number: userId, userMobile and validateCode, with the reply code.
 */
public class WD8Bean {
	private String userId;
	private String userMobile;
	/**
	 * validateCode is text, so any leading zeros in the code are kept.
	 */
	private String validateCode;
	/**
	 * Reads 0 until the reply sets it.
	 */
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
	public String getValidateCode() {
		return validateCode;
	}
	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
}
