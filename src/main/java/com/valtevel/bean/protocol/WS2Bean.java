/*
 * Request and reply for one page of a user's collected stories, shaped like WS1Bean with storyId
 * and storyList in place of the dialect fields.
 */
package com.valtevel.bean.protocol;

import com.valtevel.bean.HumorStoryBean;

import java.util.ArrayList;

/**
 * Paging request for collected stories; flag and storyList come back.
 */
public class WS2Bean {
	private int storyId;
	private int pageNum;
	private int userId;
	private int flag;
	/**
	 * An ArrayList of HumorStoryBean, null until the reply sets it; the getter hands back the
	 * stored list itself.
	 */
	private ArrayList<HumorStoryBean> storyList;
	public int getStoryId() {
		return storyId;
	}
	public void setStoryId(int storyId) {
		this.storyId = storyId;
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
	public ArrayList<HumorStoryBean> getStoryList() {
		return storyList;
	}
	public void setStoryList(ArrayList<HumorStoryBean> storyList) {
		this.storyList = storyList;
	}
}
