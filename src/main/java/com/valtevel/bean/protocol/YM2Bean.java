/*
 * Request and reply for one page of a comic's chapters: comicId names the comic, the ordering and
 * paging fields go out, and flag and comicSubList come back.
 */
package com.valtevel.bean.protocol;

import com.valtevel.bean.HumorComicSubBean;

import java.util.List;

/**
 * Paging request for the chapters of a comic; flag and comicSubList come back.
 */
public class YM2Bean {
	private int comicId;
	/**
	 * comicSubId sits next to comicId; both are ints that read 0 until set.
	 */
	private int comicSubId;
	/**
	 * The same ordering pair as YD1Bean, orderDesc and orderType.
	 */
	private int orderDesc;
	private int orderType;
	private int pageNum;
	private int userId;
	private int flag;
	/**
	 * Typed as List, unlike the ArrayList of WS3Bean, so any List implementation can be set here.
	 */
	private List<HumorComicSubBean> comicSubList;
	public int getComicId() {
		return comicId;
	}
	public void setComicId(int comicId) {
		this.comicId = comicId;
	}
	public int getComicSubId() {
		return comicSubId;
	}
	public void setComicSubId(int comicSubId) {
		this.comicSubId = comicSubId;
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
	public List<HumorComicSubBean> getComicSubList() {
		return comicSubList;
	}
	public void setComicSubList(List<HumorComicSubBean> comicSubList) {
		this.comicSubList = comicSubList;
	}
}
