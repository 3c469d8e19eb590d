/*
 * Holds login data: login name and password, an int result code and a User object. It also keeps
 * email and mobile validity flags as strings and the page or endpoint URLs described in the field
 * comments. Every field is a private property with a getter and setter and no checks, so any
 * value, null included, is stored and returned exactly as given.
 */
package com.valtevel.bean.protocol;

import com.valtevel.bean.User;

public class L02Bean {
	private String userLoginName;
	/**
	 * Held as a plain String and returned unchanged by getUserPassword.
	 */
	private String userPassword;
	/**
	 * Defaults to 0 until setCode is called, which getCode can't distinguish from an explicit 0.
	 */
	private int code;
	private User user;
	/**
	 * Both validity flags are Strings, not booleans, so callers have to compare their text.
	 */
	private String isEmailValid;
	private String isMobileValid;
	private String integralUrl;//积分规则页面
	private String baiduMapUrl;//百度地图，定位用
	private String shareUrl;//分享内容消息页面
	private String wxUrl;//微信页面
	private String androidUploadLogUrl;//android上传log接口
	private String helpUrl;//帮助页面
	/**
	 * The URL fields below are independent and all start as null, so any of them may be unset when
	 * read.
	 */
	public String getUserLoginName() {
		return userLoginName;
	}

	public void setUserLoginName(String userLoginName) {
		this.userLoginName = userLoginName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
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

	public String getIntegralUrl() {
		return integralUrl;
	}

	public void setIntegralUrl(String integralUrl) {
		this.integralUrl = integralUrl;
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
