/*
 * Serializable holder for one sub-entry of a comic. It extends SupportBean's id and four strings
 * with its own ids, index, text, URLs, publisher, time strings and int flags. Inherited fields are
 * serialized along with these because SupportBean is itself Serializable.
 */
package com.valtevel.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared here, so unlike its base, this class's stream id follows its own
 * field list and shifts when any field here changes.
 */
public class HumorComicSubBean extends SupportBean implements Serializable {

	private String comicBgUrl;
	/**
	 * This comicId is separate from the inherited supportId; setting one leaves the other
	 * unchanged.
	 */
	private int comicId;

	private String comicName;
	private String comicSubAuthor;
	private String comicSubContent;
	private int comicSubId;
	/**
	 * Kept exactly as set; nothing here checks it for order or uniqueness among sub-entries.
	 */
	private int comicSubIndex;
	private String comicSubName;
	private String comicSubUrl;
	private 	 int CPublishAdminId;
	private     int	type;
	private     String	CPublishTime  ;

	private     String	UTime  ;
	
	private int store_type;   //收藏类型


	/**
	 * isCollect and isPraise are ints, not booleans; any value is stored as given, nothing limits
	 * them to 0 or 1, and both start at 0.
	 */
	private int isCollect;

	private int isPraise;
	

	public int getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}

	public int getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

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

	public int getComicSubIndex() {
		return comicSubIndex;
	}

	public void setComicSubIndex(int comicSubIndex) {
		this.comicSubIndex = comicSubIndex;
	}

	public String getComicName() {
		return comicName;
	}

	public void setComicName(String comicName) {
		this.comicName = comicName;
	}

	public String getComicBgUrl() {
		return comicBgUrl;
	}

	public void setComicBgUrl(String comicBgUrl) {
		this.comicBgUrl = comicBgUrl;
	}

 

 

	public String getComicSubName() {
		return comicSubName;
	}

	public void setComicSubName(String comicSubName) {
		this.comicSubName = comicSubName;
	}

	public String getComicSubContent() {
		return comicSubContent;
	}

	public void setComicSubContent(String comicSubContent) {
		this.comicSubContent = comicSubContent;
	}

	public String getComicSubUrl() {
		return comicSubUrl;
	}

	public void setComicSubUrl(String comicSubUrl) {
		this.comicSubUrl = comicSubUrl;
	}

	public String getComicSubAuthor() {
		return comicSubAuthor;
	}

	public void setComicSubAuthor(String comicSubAuthor) {
		this.comicSubAuthor = comicSubAuthor;
	}

	public String getUTime() {
		return UTime;
	}

	public void setUTime(String uTime) {
		UTime = uTime;
	}

	public int getCPublishAdminId() {
		return CPublishAdminId;
	}

	public void setCPublishAdminId(int cPublishAdminId) {
		CPublishAdminId = cPublishAdminId;
	}

	public String getCPublishTime() {
		return CPublishTime;
	}

	public void setCPublishTime(String cPublishTime) {
		CPublishTime = cPublishTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStore_type() {
		return store_type;
	}

	public void setStore_type(int store_type) {
		this.store_type = store_type;
	}

	 
}
