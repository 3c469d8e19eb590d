/*
 * Carries both the request and the reply for setting a friend's remark name in one object, so the
 * reply fields stay null until they are filled.
 */
package com.valtevel.bean.protocol;

/**
 * Sets the remark name of a friend: userId, toUserId and commentName, with code and pinyinName
 * coming back.
 */
public class QF8Bean {
	private String userId;
	private String toUserId;
	private String commentName;
	/**
	 * Kept as a String, unlike the int code of QF6Bean and QF7Bean, so compare it with equals
	 * rather than ==.
	 */
	private String code;
	private String pinyinName;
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
	public String getCommentName() {
		return commentName;
	}
	public void setCommentName(String commentName) {
		this.commentName = commentName;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getPinyinName() {
		return pinyinName;
	}
	public void setPinyinName(String pinyinName) {
		this.pinyinName = pinyinName;
	}
}
