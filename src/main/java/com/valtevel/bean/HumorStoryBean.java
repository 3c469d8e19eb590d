/*
 * Holds one humour story record as a mutable bean: every field is private and reached only through
 * a getter and setter pair that stores or returns the value with no check or conversion. It
 * extends SupportBean, so the story fields sit beside whatever that base class declares. It
 * implements Serializable with a fixed serialVersionUID.
 */
package com.valtevel.bean;

import java.io.Serializable;

/**
 * One humour story with its audio, praise and collect state; the support counters come from
 * SupportBean.
 */
public class HumorStoryBean extends SupportBean implements Serializable {
	/**
	 * Fixed so that a serialized instance stays readable after edits to this class; changing the
	 * number makes older serialized copies fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1359263999685826520L;
	private int storyId;
	private String storyName;
	private String storyContent;
	private String storyAudioUrl;
	private int storyAudioLength;
	private int CPublishAdminId;
	private String UTime;
	/**
	 * isPraise and isCollect are ints, not booleans, and read 0 until a setter runs; no value
	 * range is enforced.
	 */
	private int isPraise;
	private int isCollect;
	private int type;
	private int store_type;
	private float fCurProcess;
	public int getStoryId() {
		return storyId;
	}
	public void setStoryId(int storyId) {
		this.storyId = storyId;
	}
	public String getStoryName() {
		return storyName;
	}
	public void setStoryName(String storyName) {
		this.storyName = storyName;
	}
	public String getStoryContent() {
		return storyContent;
	}
	public void setStoryContent(String storyContent) {
		this.storyContent = storyContent;
	}
	public String getStoryAudioUrl() {
		return storyAudioUrl;
	}
	public void setStoryAudioUrl(String storyAudioUrl) {
		this.storyAudioUrl = storyAudioUrl;
	}
	public int getStoryAudioLength() {
		return storyAudioLength;
	}
	public void setStoryAudioLength(int storyAudioLength) {
		this.storyAudioLength = storyAudioLength;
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
	public float getfCurProcess() {
		return fCurProcess;
	}
	public void setfCurProcess(float fCurProcess) {
		this.fCurProcess = fCurProcess;
	}
}
