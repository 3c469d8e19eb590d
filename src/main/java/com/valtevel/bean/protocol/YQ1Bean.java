/*
 * Request and reply for one page of humour pictures: picId, ordering and paging go out, and flag
 * and picList come back.
 */
package com.valtevel.bean.protocol;

import com.valtevel.bean.HumorPictureBean;

import java.util.ArrayList;

/**
 * Paging request for humour pictures; flag and picList come back.
 */
public class YQ1Bean {
	private int picId;
	/**
	 * Spelled orderDese here, not orderDesc as in YD1Bean and YM2Bean, so its accessors are
	 * getOrderDese and setOrderDese.
	 */
	private int orderDese;
	private int orderType;
	private int pageNum;
	private int userId;
	private int flag;
	/**
	 * An ArrayList of HumorPictureBean, null until the reply sets it.
	 */
	private ArrayList<HumorPictureBean> picList;
	public int getPicId() {
		return picId;
	}
	public void setPicId(int picId) {
		this.picId = picId;
	}
	public int getOrderDese() {
		return orderDese;
	}
	public void setOrderDese(int orderDese) {
		this.orderDese = orderDese;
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
