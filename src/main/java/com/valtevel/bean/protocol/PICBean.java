package com.valtevel.bean.protocol;

/**
 * Reply to an uploaded head picture: code and the picture URL.
 */
public class PICBean {
	/**
	 * code is a String here; compare it with equals.
	 */
	private String code;
	private String picUrl;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
