/*
 * Request and reply for one page of humour stories: ordering, paging and ids go out, and flag and
 * storyList come back.
 */
package com.valtevel.bean.protocol;

import com.valtevel.bean.HumorStoryBean;

import java.util.ArrayList;

/**
 * Paging request for humour stories; flag and storyList come back.
 */
public class YD1Bean {
	/**
	 * orderDesc and orderType are plain ints whose meanings are not defined in this bean; both
	 * read 0 until set.
	 */
	private int orderDesc;
	private int orderType;
	private int pageNum;
	/**
	 * storyId and userId are ints here, unlike the String userId of the WD beans.
	 */
	private int storyId;
	private int userId;
	private int flag;
	private ArrayList<HumorStoryBean> storyList;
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
	public int getStoryId() {
		return storyId;
	}
	public void setStoryId(int storyId) {
		this.storyId = storyId;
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
	public ArrayList<HumorStoryBean> getStoryList() {
		return storyList;
	}
	public void setStoryList(ArrayList<HumorStoryBean> storyList) {
		this.storyList = storyList;
	}
}
