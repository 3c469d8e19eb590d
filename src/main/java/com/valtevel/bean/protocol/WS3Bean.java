/*
 * Request and reply for one page of a user's collected comic chapters: comicSubId, pageNum and
 * userId go out, and flag and comicSubList come back.
 */
package com.valtevel.bean.protocol;

import com.valtevel.bean.HumorComicSubBean;

import java.util.ArrayList;

/**
 * Paging request for collected comics; flag and comicSubList come back.
 */
public class WS3Bean {
	private int comicSubId;
	private int pageNum;
	private int userId;
	/**
	 * flag and the ids are ints, so each reads 0 until set, while comicSubList reads null.
	 */
	private int flag;
	private ArrayList<HumorComicSubBean> comicSubList;
	public int getComicSubId() {
		return comicSubId;
	}
	public void setComicSubId(int comicSubId) {
		this.comicSubId = comicSubId;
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
	public ArrayList<HumorComicSubBean> getComicSubList() {
		return comicSubList;
	}
	public void setComicSubList(ArrayList<HumorComicSubBean> comicSubList) {
		this.comicSubList = comicSubList;
	}
}
