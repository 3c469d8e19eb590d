/*
 * Holds a user UUID and a validate code as strings plus an int code, each kept in a private field
 * behind a getter and setter.
 */
package com.valtevel.bean.protocol;

public class VVCBean {         //校验注册码
	private String userUuid;	
	private String validateCode;
	/**
	 * Defaults to 0 until setCode is called.
	 */
	private int code;
	public String getUserUuid() {
		return userUuid;
	}
	public void setUserUuid(String userUuid) {
		this.userUuid = userUuid;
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
