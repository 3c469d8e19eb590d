/*
 * Plain mutable bean for a dialect entry: its text content, audio URL and audio length, and the
 * user, subject, region and tag identifiers. It also holds an isPublishStory flag plus code and
 * integral values. Every field sits behind its own getter and setter with no validation.
 */
package com.valtevel.bean.protocol;

public class FF1Bean {
	private int userId;
	private String dialectContent;
	/**
	 * regionId and tagId are Strings while userId and subjectId are ints, so the two kinds of
	 * identifier need conversion before being compared or swapped.
	 */
	private String regionId;
	private String tagId;
	/**
	 * Int fields default to 0 until set, so an unset length or id reads the same as a real zero.
	 */
	private int dialectAudioLength;
	private String dialectAudioUrl;
	private int subjectId;
	/**
	 * An int rather than a boolean; the bean itself puts no range on it.
	 */
	private int isPublishStory;
	private int code;
	private int integral;
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getDialectContent() {
		return dialectContent;
	}
	public void setDialectContent(String dialectContent) {
		this.dialectContent = dialectContent;
	}
	public String getRegionId() {
		return regionId;
	}
	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}
	public String getTagId() {
		return tagId;
	}
	public void setTagId(String tagId) {
		this.tagId = tagId;
	}
	public int getDialectAudioLength() {
		return dialectAudioLength;
	}
	public void setDialectAudioLength(int dialectAudioLength) {
		this.dialectAudioLength = dialectAudioLength;
	}
	public String getDialectAudioUrl() {
		return dialectAudioUrl;
	}
	public void setDialectAudioUrl(String dialectAudioUrl) {
		this.dialectAudioUrl = dialectAudioUrl;
	}
	public int getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}
	public int getIsPublishStory() {
		return isPublishStory;
	}
	public void setIsPublishStory(int isPublishStory) {
		this.isPublishStory = isPublishStory;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public int getIntegral() {
		return integral;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
	
	
}
