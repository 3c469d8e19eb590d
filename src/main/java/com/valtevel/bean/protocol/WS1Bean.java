/*
 * Request and reply for one page of a user's collected dialects: the ids and pageNum go out, and
 * flag and dialectList come back.
 */
package com.valtevel.bean.protocol;

import com.valtevel.bean.DialectBean;

import java.util.ArrayList;

/**
 * Paging request for collected dialects; flag and dialectList come back.
 */
public class WS1Bean {
	/**
	 * Every id here is an int, unlike the String ids of the social beans, so 0 is also the value
	 * before any set.
	 */
	private int dialectId;
	private int pageNum;
	private int userId;
	private int flag;
	private ArrayList<DialectBean> dialectList;
	public int getDialectId() {
		return dialectId;
	}
	public void setDialectId(int dialectId) {
		this.dialectId = dialectId;
	}
	public int getPageNum() {
		return pageNum;
	}
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public ArrayList<DialectBean> getDialectList() {
		return dialectList;
	}
	public void setDialectList(ArrayList<DialectBean> dialectList) {
		this.dialectList = dialectList;
	}
}
