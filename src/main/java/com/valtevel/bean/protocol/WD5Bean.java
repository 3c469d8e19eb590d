/*
 * Request and reply for changing one profile field: userId and field go out with the one value
 * that field selects, and code comes back.
 */
package com.valtevel.bean.protocol;

/**
 * Updates one user field, chosen by field; code and the new value come back.
 */
public class WD5Bean {
	private String userId;
	/**
	 * An int that chooses which value field matters; the bean does not check that the matching
	 * field is set, so callers must keep the two in step.
	 */
	private int field;
	private String userName;
	private String userSign;
	/**
	 * Age and sex are held as text, not as numbers or enums.
	 */
	private String userAge;
	private String userSex;
	private String userMobile;
	/**
	 * userRegionId and userRegionName are separate fields, so a region change can carry both.
	 */
	private String userRegionId;
	private String userRegionName;
	private String userImageUrl;
	/**
	 * Defaults to 0 until the reply sets it.
	 */
	private int code;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public int getField() {
		return field;
	}
	public void setField(int field) {
		this.field = field;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserSign() {
		return userSign;
	}
	public void setUserSign(String userSign) {
		this.userSign = userSign;
	}
	public String getUserAge() {
		return userAge;
	}
	public void setUserAge(String userAge) {
		this.userAge = userAge;
	}
	public String getUserSex() {
		return userSex;
	}
	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}
	public String getUserMobile() {
		return userMobile;
	}
	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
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
	public String getUserImageUrl() {
		return userImageUrl;
	}
	public void setUserImageUrl(String userImageUrl) {
		this.userImageUrl = userImageUrl;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
}
