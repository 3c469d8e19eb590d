/*
 * Holds four ints, two sent and two returned, in one mutable bean; all read 0 until set, so an
 * unfilled reply shows code 0 and integral 0.
 */
package com.valtevel.bean.protocol;

/**
 * Share score: supportId and userId go out, code and integral come back.
 */
public class PF5Bean {
	private int supportId;
	private int userId;
	private int code;
	private int integral;
	public int getSupportId() {
		return supportId;
	}
	public void setSupportId(int supportId) {
		this.supportId = supportId;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public int getIntegral() {
		return integral;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
}
