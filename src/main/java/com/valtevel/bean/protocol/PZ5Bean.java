/*
 * Holds seven ints for a praise action and its reply with pass-through accessors; every field
 * reads 0 until set, so an unfilled reply shows code 0 and integral 0.
 */
package com.valtevel.bean.protocol;

/**
 * Praise of supportId; flag says which list it came from, code and integral come back.
 */
public class PZ5Bean {
	private int supportId;
	private int userId;
	/**
	 * isPraise is an int, not a boolean, and any value is accepted; it matches the int isPraise in
	 * HumorStoryBean.
	 */
	private int isPraise;
	private int tuserId;
	private int flag;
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
	public int getIsPraise() {
		return isPraise;
	}
	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}
	public int getTuserId() {
		return tuserId;
	}
	public void setTuserId(int tuserId) {
		this.tuserId = tuserId;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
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
