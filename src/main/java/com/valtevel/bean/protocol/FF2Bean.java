package com.valtevel.bean.protocol;

/**
 * Deletes a dialect: userId and dialectId go out, code comes back.
 */
public class FF2Bean {
	private String userId;
	private String dialectId;
	/**
	 * code is an int that reads 0 before a reply sets it, so 0 cannot tell no reply from a zero
	 * code.
	 */
	private int code;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getDialectId() {
		return dialectId;
	}
	public void setDialectId(String dialectId) {
		this.dialectId = dialectId;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
}
