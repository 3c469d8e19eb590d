/*
 * Holds one user record as a mutable Serializable bean: profile, contact, region and validation
 * fields are all strings, and only type and flag are ints. Each field has a getter and setter that
 * store and return the value with no check. Besides identity and profile data it carries
 * per-contact fields such as contactUserNickname, pinyinName, sendContent and contactNotifyTime,
 * which stay null when never set.
 */
package com.valtevel.bean;

import java.io.Serializable;

/**
 * One user as the server sends it: ids, profile fields, contact data and the list flags used by the
 * contact views.
 */
public class User implements Serializable {
	/**
	 * Fixed so serialized User objects stay readable after edits; changing it makes existing
	 * serialized copies fail to load.
	 */
	private static final long serialVersionUID = 2032122172526258816L;
	private String userId;
	private String userCode;
	private String userUuid;
	/**
	 * userPassword is a plain String, returned by getUserPassword like any other field, and it is
	 * written out when the object is serialized.
	 */
	private String userPassword;
	private String userName;
	private String userSex;
	/**
	 * userAge is a String, not a number, so callers must parse it before doing arithmetic and
	 * handle null or non-numeric text.
	 */
	private String userAge;
	private String userSign;
	private String userImageUrl;
	private String userMobile;
	private String userEmail;
	/**
	 * userRegionId and userNowRegionId are separate fields, so one user can hold two different
	 * region ids; userRegionName and regionName are likewise two independent names.
	 */
	private String userRegionId;
	private String userRegionName;
	private String userNowRegionId;
	private String regionName;
	/**
	 * isEmailValid and isMobileValid are strings rather than booleans, so checks must compare text
	 * and treat null as a distinct case.
	 */
	private String isEmailValid;
	private String isMobileValid;
	private String contactUserNickname;
	private String pinyinName;
	private String sendContent;
	private String contactNotifyTime;
	/**
	 * type and flag default to 0 when never set, whereas every String field defaults to null.
	 */
	private int type;
	private int flag;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	public String getUserUuid() {
		return userUuid;
	}
	public void setUserUuid(String userUuid) {
		this.userUuid = userUuid;
	}
	public String getUserPassword() {
		return userPassword;
	}
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserSex() {
		return userSex;
	}
	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}
	public String getUserAge() {
		return userAge;
	}
	public void setUserAge(String userAge) {
		this.userAge = userAge;
	}
	public String getUserSign() {
		return userSign;
	}
	public void setUserSign(String userSign) {
		this.userSign = userSign;
	}
	public String getUserImageUrl() {
		return userImageUrl;
	}
	public void setUserImageUrl(String userImageUrl) {
		this.userImageUrl = userImageUrl;
	}
	public String getUserMobile() {
		return userMobile;
	}
	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}
	public String getUserEmail() {
		return userEmail;
	}
	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}
	public String getUserRegionId() {
		return userRegionId;
	}
	public void setUserRegionId(String userRegionId) {
		this.userRegionId = userRegionId;
	}
	public String getUserRegionName() {
		return userRegionName;
	}
	public void setUserRegionName(String userRegionName) {
		this.userRegionName = userRegionName;
	}
	public String getUserNowRegionId() {
		return userNowRegionId;
	}
	public void setUserNowRegionId(String userNowRegionId) {
		this.userNowRegionId = userNowRegionId;
	}
	public String getRegionName() {
		return regionName;
	}
	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}
	public String getIsEmailValid() {
		return isEmailValid;
	}
	public void setIsEmailValid(String isEmailValid) {
		this.isEmailValid = isEmailValid;
	}
	public String getIsMobileValid() {
		return isMobileValid;
	}
	public void setIsMobileValid(String isMobileValid) {
		this.isMobileValid = isMobileValid;
	}
	public String getContactUserNickname() {
		return contactUserNickname;
	}
	public void setContactUserNickname(String contactUserNickname) {
		this.contactUserNickname = contactUserNickname;
	}
	public String getPinyinName() {
		return pinyinName;
	}
	public void setPinyinName(String pinyinName) {
		this.pinyinName = pinyinName;
	}
	public String getSendContent() {
		return sendContent;
	}
	public void setSendContent(String sendContent) {
		this.sendContent = sendContent;
	}
	public String getContactNotifyTime() {
		return contactNotifyTime;
	}
	public void setContactNotifyTime(String contactNotifyTime) {
		this.contactNotifyTime = contactNotifyTime;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
}
