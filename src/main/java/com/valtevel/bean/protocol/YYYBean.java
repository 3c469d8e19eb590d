/*
 * Holds a dialect audio URL string and an int code, both stored without checks and read back
 * through their getters.
 */
package com.valtevel.bean.protocol;

public class YYYBean {
	private String dialectAudioUrl;
	private int code;
	public String getDialectAudioUrl() {
		return dialectAudioUrl;
	}
	public void setDialectAudioUrl(String dialectAudioUrl) {
		this.dialectAudioUrl = dialectAudioUrl;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
}
