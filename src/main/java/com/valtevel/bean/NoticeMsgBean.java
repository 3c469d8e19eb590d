/*
 * Holds one notice record as a mutable bean of seven strings, each with a getter and setter that
 * store and return the value unchanged.
 */
package com.valtevel.bean;

/**
 * One friend notice: the other user, its state, time and text.
 */
public class NoticeMsgBean {
	private String noticeId;
	/**
	 * Kept as a String here, unlike the int toUserId in MessageboxBean, so code moving ids between
	 * the two types must convert them.
	 */
	private String toUserId;
	private String userName;
	private String imageUrl;
	/**
	 * noticeState and noticeTime are free strings; no allowed states or time format are checked.
	 */
	private String noticeState;
	private String noticeTime;
	private String noticeContent;
	public String getNoticeId() {
		return noticeId;
	}
	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}
	public String getToUserId() {
		return toUserId;
	}
	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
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
	public String getNoticeContent() {
		return noticeContent;
	}
	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}
}
