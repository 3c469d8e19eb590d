/*
 * Bundles a user id, page number, dialect id and int flag with an ArrayList of DialectBean, each
 * stored as given with no checks.
 */
package com.valtevel.bean.protocol;

import com.valtevel.bean.DialectBean;

import java.util.ArrayList;

public class PG1Bean {
	private int userId;
	private int pageNum;
	private int dialectId;
	/**
	 * The getter returns this stored list itself, not a copy, so changes made through it are seen
	 * by every holder of this bean.
	 */
	private ArrayList<DialectBean> dialectList;
	private int flag;
	
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public ArrayList<DialectBean> getDialectList() {
		return dialectList;
	}
	public void setDialectList(ArrayList<DialectBean> dialectList) {
		this.dialectList = dialectList;
	}
	public int getPageNum() {
		return pageNum;
	}
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
	public int getDialectId() {
		return dialectId;
	}
	public void setDialectId(int dialectId) {
		this.dialectId = dialectId;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
}
