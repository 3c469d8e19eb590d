/*
 * Holds a paging request for comments and the CommentBean list that comes back, in one mutable
 * bean with pass-through accessors.
 */
package com.valtevel.bean.protocol;

import com.valtevel.bean.CommentBean;

import java.util.List;

/**
 * Paging request for comments of supportId; commentList comes back.
 */
public class PP1Bean {
	private int supportId;
	private int pageNum;
	/**
	 * commentId sits beside pageNum with no rule tying them; both default to 0 and neither is
	 * checked here.
	 */
	private int commentId;
	private List<CommentBean> commentList;
	public int getSupportId() {
		return supportId;
	}
	public void setSupportId(int supportId) {
		this.supportId = supportId;
	}
	public int getPageNum() {
		return pageNum;
	}
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
	public int getCommentId() {
		return commentId;
	}
	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}
	public List<CommentBean> getCommentList() {
		return commentList;
	}
	public void setCommentList(List<CommentBean> commentList) {
		this.commentList = commentList;
	}
}
