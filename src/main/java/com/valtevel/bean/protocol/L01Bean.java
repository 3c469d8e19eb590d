/*
 * Groups a login exchange in one mutable bean: userUuid and type as inputs; code, userId, userCode
 * and userPassword as results; and five URL strings. Every getter and setter passes its value
 * through unchanged.
 */
package com.valtevel.bean.protocol;

/**
 * Device login: userUuid and type go out, code, user ids and page URLs come back.
 */
public class L01Bean {
	private String userUuid;
	private int type;
	/**
	 * code and userId default to 0, so a bean whose reply was never filled in looks the same as
	 * one with code 0 and userId 0.
	 */
	private int code;
	private int userId;
	private String userCode;
	private String userPassword;
	/**
	 * The five URL fields are plain strings with no format check; each stays null until its setter
	 * runs.
	 */
	private String baiduMapUrl;
	private String shareUrl;
	private String wxUrl;
	private String androidUploadLogUrl;
	private String helpUrl;
	public String getUserUuid() {
		return userUuid;
	}
	public void setUserUuid(String userUuid) {
		this.userUuid = userUuid;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	public String getUserPassword() {
		return userPassword;
	}
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}
	public String getBaiduMapUrl() {
		return baiduMapUrl;
	}
	public void setBaiduMapUrl(String baiduMapUrl) {
		this.baiduMapUrl = baiduMapUrl;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String getWxUrl() {
		return wxUrl;
	}
	public void setWxUrl(String wxUrl) {
		this.wxUrl = wxUrl;
	}
	public String getAndroidUploadLogUrl() {
		return androidUploadLogUrl;
	}
	public void setAndroidUploadLogUrl(String androidUploadLogUrl) {
		this.androidUploadLogUrl = androidUploadLogUrl;
	}
	public String getHelpUrl() {
		return helpUrl;
	}
	public void setHelpUrl(String helpUrl) {
		this.helpUrl = helpUrl;
	}
}
