/*
 * Request and reply for one page of a user's score history: userId, pageNum and scoreHistoryId go
 * out, and flag and scoreHistoryList come back.
 */
package com.valtevel.bean.protocol;

import com.valtevel.bean.ScoreHistoryBean;

import java.util.ArrayList;

/**
 * Paging request for the score history; flag and scoreHistoryList come back.
 */
public class WD3Bean {
	private String userId;
	/**
	 * flag is an int that reads 0 until the reply sets it.
	 */
	private int flag;
	private int pageNum;
	private String scoreHistoryId;
	/**
	 * Typed as ArrayList rather than List, so the setter needs an ArrayList; null until the reply
	 * sets it.
	 */
	private ArrayList<ScoreHistoryBean> scoreHistoryList;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public int getPageNum() {
		return pageNum;
	}
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
	public String getScoreHistoryId() {
		return scoreHistoryId;
	}
	public void setScoreHistoryId(String scoreHistoryId) {
		this.scoreHistoryId = scoreHistoryId;
	}
	public ArrayList<ScoreHistoryBean> getScoreHistoryList() {
		return scoreHistoryList;
	}
	public void setScoreHistoryList(ArrayList<ScoreHistoryBean> scoreHistoryList) {
		this.scoreHistoryList = scoreHistoryList;
	}
}
