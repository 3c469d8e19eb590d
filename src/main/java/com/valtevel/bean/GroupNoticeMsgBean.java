/*
 * Data holder for one group notice, set and read through getters and setters. The group is carried
 * as id, name and picture URL strings, and the user concerned as a whole User object.
 */
package com.valtevel.bean;

/**
 * One group notice: the group, the user concerned, its state, time and text.
 */
public class GroupNoticeMsgBean {
	private String groupId;
	private String groupName;
	private String groupImgUrl;
	/**
	 * State and time are plain strings, with no parsing or checking here.
	 */
	private String noticeState;
	private String noticeTime;
	private String content;
	/**
	 * Null until setUser is called, so readers must check it before reading the user's fields.
	 */
	private User user;
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getGroupImgUrl() {
		return groupImgUrl;
	}
	public void setGroupImgUrl(String groupImgUrl) {
		this.groupImgUrl = groupImgUrl;
	}
	public String getNoticeState() {
		return noticeState;
	}
	public void setNoticeState(String noticeState) {
		this.noticeState = noticeState;
	}
	public String getNoticeTime() {
		return noticeTime;
	}
	public void setNoticeTime(String noticeTime) {
		this.noticeTime = noticeTime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
}
