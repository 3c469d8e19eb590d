package com.valtevel.bean.protocol;

/**
 * Sets a new password after a reset: userUuid and newPassword, with the reply code.
 */
public class WD9Bean {
	/**
	 * Keyed by userUuid like SMPBean, not by userId. code is an int, 0 until set.
	 */
	private String userUuid;
	private String newPassword;
	private int code;
	public String getUserUuid() {
		return userUuid;
	}
	public void setUserUuid(String userUuid) {
		this.userUuid = userUuid;
	}
	public String getNewPassword() {
		return newPassword;
	}
	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
}
