/*
 * Data holder for one dialect post, filled and read through its getters and setters. It extends
 * SupportBean for the counters. The post, subject, region and user ids are ints, while the text,
 * URLs, audio length and times are strings.
 */
package com.valtevel.bean;

import java.io.Serializable;

/**
 * One dialect post with its author, subject, region, tag and play state; the support counters come
 * from SupportBean.
 */
public class DialectBean extends SupportBean implements Serializable {
	/**
	 * Serializable with a fixed version id. SupportBean's own fields are written along only if
	 * SupportBean is itself Serializable, as the language requires.
	 */
	private static final long serialVersionUID = 1376556464620022526L;
	/**
	 * The ids here are ints, while ChatGroupBean keeps its ids as strings, so comparing ids across
	 * the two beans needs a conversion.
	 */
	private int dialectId;
	private String dialectContent;
	private String dialectAudioUrl;
	/**
	 * Audio length and description are strings, so a length must be parsed before it is compared
	 * or added up.
	 */
	private String dialectAudioLength;
	private String dialectAudioDesc;
	private String dialectAuditState;
	private int subjectId;
	private String subjectName;
	private int regionId;
	private String regionName;
	private String tagName;
	private int userId;
	private String userName;
	private String userImageUrl;
	private int userSex;
	private int userAge;
	/**
	 * CPublishAdminId and UTime keep their capital first letters in their accessor names,
	 * getCPublishAdminId and getUTime.
	 */
	private int CPublishAdminId;
	/**
	 * UTime is a string, so times compare as text unless they are parsed first.
	 */
	private String UTime;
	/**
	 * The is- flags are ints, not booleans, and stay 0 until set; code testing them compares
	 * numbers, not true or false.
	 */
	private int isPraise;
	private int isCollect;
	private int isTop;
	private int isPublishTop;
	/**
	 * myDialectType and type are separate int fields with separate accessors, so setting one
	 * leaves the other unchanged.
	 */
	private int myDialectType;
	private int type;
	/**
	 * The only float field. Its accessors keep the lowercase f: getfCurProcess and setfCurProcess.
	 */
	private float fCurProcess;
	public int getDialectId() {
		return dialectId;
	}
	public void setDialectId(int dialectId) {
		this.dialectId = dialectId;
	}
	public String getDialectContent() {
		return dialectContent;
	}
	public void setDialectContent(String dialectContent) {
		this.dialectContent = dialectContent;
	}
	public String getDialectAudioUrl() {
		return dialectAudioUrl;
	}
	public void setDialectAudioUrl(String dialectAudioUrl) {
		this.dialectAudioUrl = dialectAudioUrl;
	}
	public String getDialectAudioLength() {
		return dialectAudioLength;
	}
	public void setDialectAudioLength(String dialectAudioLength) {
		this.dialectAudioLength = dialectAudioLength;
	}
	public String getDialectAudioDesc() {
		return dialectAudioDesc;
	}
	public void setDialectAudioDesc(String dialectAudioDesc) {
		this.dialectAudioDesc = dialectAudioDesc;
	}
	public String getDialectAuditState() {
		return dialectAuditState;
	}
	public void setDialectAuditState(String dialectAuditState) {
		this.dialectAuditState = dialectAuditState;
	}
	public int getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}
	public String getSubjectName() {
		return subjectName;
	}
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	public int getRegionId() {
		return regionId;
	}
	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}
	public String getRegionName() {
		return regionName;
	}
	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}
	public String getTagName() {
		return tagName;
	}
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserImageUrl() {
		return userImageUrl;
	}
	public void setUserImageUrl(String userImageUrl) {
		this.userImageUrl = userImageUrl;
	}
	public int getUserSex() {
		return userSex;
	}
	public void setUserSex(int userSex) {
		this.userSex = userSex;
	}
	public int getUserAge() {
		return userAge;
	}
	public void setUserAge(int userAge) {
		this.userAge = userAge;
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
	public int getIsTop() {
		return isTop;
	}
	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}
	public int getIsPublishTop() {
		return isPublishTop;
	}
	public void setIsPublishTop(int isPublishTop) {
		this.isPublishTop = isPublishTop;
	}
	public int getMyDialectType() {
		return myDialectType;
	}
	public void setMyDialectType(int myDialectType) {
		this.myDialectType = myDialectType;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public float getfCurProcess() {
		return fCurProcess;
	}
	public void setfCurProcess(float fCurProcess) {
		this.fCurProcess = fCurProcess;
	}
}
