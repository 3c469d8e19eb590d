/*
 * Holds a friend request and its reply in one mutable bean: userId, toUserId and sendContent as
 * Strings, then an int code that defaults to 0, a time String and a nested User.
 */
package com.valtevel.bean.protocol;

import com.valtevel.bean.User;

/**
 * Friend request from userId to toUserId with sendContent; code, time and the requesting user come
 * back.
 */
public class QF5Bean {
	private String userId;
	private String toUserId;
	private String sendContent;
	private int code;
	private String contactNotifyTime;
	/**
	 * The setter keeps the given User reference, so later changes to that User show through
	 * getUser; it is null until set.
	 */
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
	public String getSendContent() {
		return sendContent;
	}
	public void setSendContent(String sendContent) {
		this.sendContent = sendContent;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getContactNotifyTime() {
		return contactNotifyTime;
	}
	public void setContactNotifyTime(String contactNotifyTime) {
		this.contactNotifyTime = contactNotifyTime;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
}
