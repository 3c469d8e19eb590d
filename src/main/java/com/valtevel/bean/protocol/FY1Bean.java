/*
 * Carries ten int parameters and a DialectBean list in one mutable bean, so a single object holds
 * both the query values and the list that comes back. Every getter and setter passes its value
 * through unchanged.
 */
package com.valtevel.bean.protocol;

import com.valtevel.bean.DialectBean;

import java.util.List;

/**
 * Paging request for dialects by subject, region or tag; dialectList, type and flag come back.
 */
public class FY1Bean {
	/**
	 * subjectId, regionId and tagId are separate ints that all default to 0, so an unset filter
	 * cannot be told apart from an explicit 0.
	 */
	private int subjectId;
	private int regionId;
	private int tagId;
	private int dialectId;
	private int type;
	private int userId;
	private int orderDesc;
	private int orderType;
	/**
	 * Nothing here advances pageNum or bounds it; a caller paging forward sets it again on each
	 * request, for example from 1 to 2.
	 */
	private int pageNum;
	private int flag;
	private List<DialectBean> dialectList;
	public int getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}
	public int getRegionId() {
		return regionId;
	}
	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}
	public int getTagId() {
		return tagId;
	}
	public void setTagId(int tagId) {
		this.tagId = tagId;
	}
	public int getDialectId() {
		return dialectId;
	}
	public void setDialectId(int dialectId) {
		this.dialectId = dialectId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getOrderDesc() {
		return orderDesc;
	}
	public void setOrderDesc(int orderDesc) {
		this.orderDesc = orderDesc;
	}
	public int getOrderType() {
		return orderType;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public int getPageNum() {
		return pageNum;
	}
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public List<DialectBean> getDialectList() {
		return dialectList;
	}
	public void setDialectList(List<DialectBean> dialectList) {
		this.dialectList = dialectList;
	}
}
