package com.valtevel.bean.protocol;

import com.valtevel.bean.User;

/**
 * Asks for the user of userId; user comes back.
 */
public class WD1Bean {
	private String userId;
	/**
	 * Null until the reply sets it; the getter returns it as stored.
	 */
	private User user;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
}
