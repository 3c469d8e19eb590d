/*
 * Holds one message-box entry as a mutable bean whose getters and setters store and return each
 * field with no check. toUserId is an int while type, name and iconid are strings, and count,
 * recordnumber and sequence are three separate int counters.
 */
package com.valtevel.bean;

/**
 * One entry of the message box: a chat, group or notice line with its unread count and order.
 */
public class MessageboxBean {
	private int toUserId;
	private String type;
	private String name;
	private String content;
	private String time;
	private String imgUrl;
	private String iconid;
	/**
	 * count, recordnumber and sequence default to 0 and accept any int, including negatives;
	 * nothing here keeps them in step with each other.
	 */
	private int count;
	private int recordnumber;
	private int sequence;
	public int getToUserId() {
		return toUserId;
	}
	public void setToUserId(int toUserId) {
		this.toUserId = toUserId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getIconid() {
		return iconid;
	}
	public void setIconid(String iconid) {
		this.iconid = iconid;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getRecordnumber() {
		return recordnumber;
	}
	public void setRecordnumber(int recordnumber) {
		this.recordnumber = recordnumber;
	}
	public int getSequence() {
		return sequence;
	}
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
}
