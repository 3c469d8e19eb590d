package com.valtevel.bean.protocol;

import com.valtevel.bean.User;

/**
 * Agrees to a friend request: userId and toUserId go out, code and the new friend come back.
 */
public class QF6Bean {
	private String userId;
	private String toUserId;
	/**
	 * An int, so it reads 0 until a reply sets it; user stays null unless the reply carries one.
	 */
	private int code;
	private User user;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getToUserId() {
		return toUserId;
	}
	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
}
