/*
 * Plain data holder for one chat line, filled and read through setters and getters. It is not
 * Serializable, so it cannot travel in an intent extra the way ChatGroupBean does. The two nested
 * enums say which side the line belongs to and what kind of content it carries.
 */
package com.valtevel.bean;

/**
 * One chat line as the chat lists show it: who sent it, its kind, text or media URLs and play
 * state.
 */
public class ChatMessage {
	public enum FromToType { CHAT_FROM, CHAT_TO, CHAT_MIDDLE }
	/**
	 * type and fromToType stay null until set, so code that reads them has to allow for null.
	 */
	public enum Type { MESSAGE_TEXT, MESSAGE_VIDEO, MESSAGE_CAMERA, MESSAGE_FILE, MESSAGE_SYS }
	private String id;
	private String name;
	private String date;
	private String text;
	private Type type;
	private FromToType fromToType;
	private String userIconId;
	private String userShowName;
	private String voiceUrl;
	/**
	 * voiceTime is an int, unlike the string fields around it, so it can be used in arithmetic
	 * directly; it is 0 until set.
	 */
	private int voiceTime;
	/**
	 * The play state is kept as a string under the name isPaly, and it is null until set.
	 */
	private String isPaly;
	private String smallImgUrl;
	/**
	 * Starts false, so each new message counts as unread until setRead(true) is called.
	 */
	private boolean read;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public Type getType() {
		return type;
	}
	public void setType(Type type) {
		this.type = type;
	}
	public FromToType getFromToType() {
		return fromToType;
	}
	public void setFromToType(FromToType fromToType) {
		this.fromToType = fromToType;
	}
	public String getUserIconId() {
		return userIconId;
	}
	public void setUserIconId(String userIconId) {
		this.userIconId = userIconId;
	}
	public String getUserShowName() {
		return userShowName;
	}
	public void setUserShowName(String userShowName) {
		this.userShowName = userShowName;
	}
	public String getVoiceUrl() {
		return voiceUrl;
	}
	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}
	public int getVoiceTime() {
		return voiceTime;
	}
	public void setVoiceTime(int voiceTime) {
		this.voiceTime = voiceTime;
	}
	public String getIsPaly() {
		return isPaly;
	}
	public void setIsPaly(String isPaly) {
		this.isPaly = isPaly;
	}
	public String getSmallImgUrl() {
		return smallImgUrl;
	}
	public void setSmallImgUrl(String smallImgUrl) {
		this.smallImgUrl = smallImgUrl;
	}
	public boolean isRead() {
		return read;
	}
	public void setRead(boolean read) {
		this.read = read;
	}
}
