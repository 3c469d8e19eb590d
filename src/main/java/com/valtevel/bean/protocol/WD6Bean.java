/*
 * Request and reply for changing a password: userId, oldPassword and newPassword go out, and code
 * comes back as an int.
 */
package com.valtevel.bean.protocol;

/**
 * Changes the password: userId, oldPassword and newPassword, with the reply code.
 */
public class WD6Bean {
	private String userId;
	/**
	 * Both passwords are held as plain String fields in this object.
	 */
	private String oldPassword;
	private String newPassword;
	/**
	 * Defaults to 0 before the reply sets it.
	 */
	private int code;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getOldPassword() {
		return oldPassword;
	}
	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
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
