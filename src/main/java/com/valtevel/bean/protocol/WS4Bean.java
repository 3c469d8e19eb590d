/*
 * Request and reply for one page of a user's collected pictures, laid out like WS1Bean to WS3Bean
 * with picId and picList.
 */
package com.valtevel.bean.protocol;

import com.valtevel.bean.HumorPictureBean;

import java.util.ArrayList;

/**
 * Paging request for collected pictures; flag and picList come back.
 */
public class WS4Bean {
	private int picId;
	private int pageNum;
	private int userId;
	private int flag;
	/**
	 * Null until the reply sets it; the getter returns the stored list, so changes made to it show
	 * in this bean.
	 */
	private ArrayList<HumorPictureBean> picList;
	public int getPicId() {
		return picId;
	}
	public void setPicId(int picId) {
		this.picId = picId;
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
	public ArrayList<HumorPictureBean> getPicList() {
		return picList;
	}
	public void setPicList(ArrayList<HumorPictureBean> picList) {
		this.picList = picList;
	}
}
