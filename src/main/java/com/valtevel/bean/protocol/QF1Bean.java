package com.valtevel.bean.protocol;

import com.valtevel.bean.User;

import java.util.List;

/**
 * Asks for the contact list of userId; contactList comes back.
 */
public class QF1Bean {
	/**
	 * userId is a String here, unlike the int userId of FR3Bean.
	 */
	private String userId;
	/**
	 * contactList stays null until set.
	 */
	private List<User> contactList;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public List<User> getContactList() {
		return contactList;
	}
	public void setContactList(List<User> contactList) {
		this.contactList = contactList;
	}
}
