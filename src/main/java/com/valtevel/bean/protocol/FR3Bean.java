package com.valtevel.bean.protocol;

import com.valtevel.bean.User;

import java.util.List;

/**
 * Asks for the contact grid of userId; userList comes back.
 */
public class FR3Bean {
	/**
	 * userId is an int here, while GR3Bean and QF1Bean carry userId as a String.
	 */
	private int userId;
	private List<User> userList;
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public List<User> getUserList() {
		return userList;
	}
	public void setUserList(List<User> userList) {
		this.userList = userList;
	}
}
