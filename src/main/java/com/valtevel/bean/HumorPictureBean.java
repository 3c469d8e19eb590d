/*
 * Data holder for one humour picture, set and read through getters and setters. It adds its own
 * fields to the counters inherited from SupportBean and, like DialectBean, is Serializable.
 */
package com.valtevel.bean;

import java.io.Serializable;

/**
 * One humour picture with its praise and collect state; the support counters come from SupportBean.
 */
public class HumorPictureBean extends SupportBean implements Serializable {
	/**
	 * A fixed version id keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 3157283659656925736L;
	/**
	 * picId is an int, unlike the string ids in ChatGroupBean.
	 */
	private int picId;
	private String picName;
	private String picContent;
	private String picImageUrl;
	private int CPublishAdminId;
	private String UTime;
	/**
	 * The praise and collect states are ints, not booleans, and start at 0.
	 */
	private int isPraise;
	private int isCollect;
	private int type;
	/**
	 * store_type keeps its underscore in its accessors, getStore_type and setStore_type.
	 */
	private int store_type;
	public int getPicId() {
		return picId;
	}
	public void setPicId(int picId) {
		this.picId = picId;
	}
	public String getPicName() {
		return picName;
	}
	public void setPicName(String picName) {
		this.picName = picName;
	}
	public String getPicContent() {
		return picContent;
	}
	public void setPicContent(String picContent) {
		this.picContent = picContent;
	}
	public String getPicImageUrl() {
		return picImageUrl;
	}
	public void setPicImageUrl(String picImageUrl) {
		this.picImageUrl = picImageUrl;
	}
	public int getCPublishAdminId() {
		return CPublishAdminId;
	}
	public void setCPublishAdminId(int CPublishAdminId) {
		this.CPublishAdminId = CPublishAdminId;
	}
	public String getUTime() {
		return UTime;
	}
	public void setUTime(String UTime) {
		this.UTime = UTime;
	}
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
