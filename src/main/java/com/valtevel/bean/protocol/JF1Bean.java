package com.valtevel.bean.protocol;

/**
 * Asks for the integral rules page: userId goes out, code and integralUrl come back.
 */
public class JF1Bean {
	private String userId;
	/**
	 * code reads 0 before a reply sets it, and integralUrl stays null.
	 */
	private int code;
	private String integralUrl;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getIntegralUrl() {
		return integralUrl;
	}
	public void setIntegralUrl(String integralUrl) {
		this.integralUrl = integralUrl;
	}
}
