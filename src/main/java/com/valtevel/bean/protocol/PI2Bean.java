package com.valtevel.bean.protocol;

/**
 * Reply to an uploaded chat picture: the upload key and the picture URL.
 */
public class PI2Bean {
	/**
	 * key ties this reply to its upload; picUrl stays null until set.
	 */
	private String key;
	private String picUrl;
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
