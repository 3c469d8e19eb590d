/*
 * Holds six ints for a collect toggle and its reply, each with pass-through accessors, all reading
 * 0 until set.
 */
package com.valtevel.bean.protocol;

/**
 * Collect or uncollect supportId; flag says which list it came from, integral comes back.
 */
public class PS5Bean {
	private int supportId;
	/**
	 * isCollect is an int, not a boolean, with no range check.
	 */
	private int isCollect;
	private int userId;
	private int flag;
	/**
	 * tuserId is a separate int beside userId; both default to 0 and nothing here checks that they
	 * differ.
	 */
	private int tuserId;
	private int integral;
	public int getSupportId() {
		return supportId;
	}
	public void setSupportId(int supportId) {
		this.supportId = supportId;
	}
	public int getIsCollect() {
		return isCollect;
	}
	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public int getTuserId() {
		return tuserId;
	}
	public void setTuserId(int tuserId) {
		this.tuserId = tuserId;
	}
	public int getIntegral() {
		return integral;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
}
