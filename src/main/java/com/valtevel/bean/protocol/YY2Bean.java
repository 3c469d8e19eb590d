package com.valtevel.bean.protocol;

/**
 * Reply to an uploaded chat voice: code, the upload key and the audio URL.
 */
public class YY2Bean {
	private int code;
	/**
	 * The key from the upload, kept with audioUrl. code is an int, 0 until set.
	 */
	private String key;
	private String audioUrl;
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getAudioUrl() {
		return audioUrl;
	}
	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}
}
