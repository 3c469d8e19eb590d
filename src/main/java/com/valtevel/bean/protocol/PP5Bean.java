/*
 * Holds a comment post and its reply in one mutable bean: supportId, userId and the comment
 * content go in, and code, integral and commentList are filled from the reply. Each accessor
 * passes its value through unchanged.
 */
package com.valtevel.bean.protocol;

import com.valtevel.bean.CommentBean;

import java.util.List;

/**
 * Posts a comment on supportId; code, integral and the new commentList come back.
 */
public class PP5Bean {
	private int supportId;
	private int userId;
	/**
	 * The comment can carry audio, text or both; nothing here requires either one, so all three
	 * strings may be null.
	 */
	private String commentAudioUrl;
	/**
	 * commentAudioLength is a String, unlike the int audioLength of MF3Bean, so it must be parsed
	 * before use as a number.
	 */
	private String commentAudioLength;
	private String commentContent;
	private int code;
	private int integral;
	private List<CommentBean> commentList;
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
	public String getCommentAudioUrl() {
		return commentAudioUrl;
	}
	public void setCommentAudioUrl(String commentAudioUrl) {
		this.commentAudioUrl = commentAudioUrl;
	}
	public String getCommentAudioLength() {
		return commentAudioLength;
	}
	public void setCommentAudioLength(String commentAudioLength) {
		this.commentAudioLength = commentAudioLength;
	}
	public String getCommentContent() {
		return commentContent;
	}
	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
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
	public List<CommentBean> getCommentList() {
		return commentList;
	}
	public void setCommentList(List<CommentBean> commentList) {
		this.commentList = commentList;
	}
}
