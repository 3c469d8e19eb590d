/*
 * Request and reply for a user's counts: userId goes out and seven counters come back as Strings,
 * each null until the reply sets it.
 */
package com.valtevel.bean.protocol;

/**
 * Asks for the counts of userId; the counts come back as text.
 */
public class WD2Bean {
	private String userId;
	/**
	 * Counts such as friend, collect and integral are text, so parse them before doing arithmetic;
	 * Integer.parseInt throws NumberFormatException on null or non-numeric text.
	 */
	private String friend;
	private String collect;
	private String integral;
	private String level;
	/**
	 * myPraise and praiseMe are separate fields; do not swap them when copying from the reply.
	 */
	private String myPraise;
	private String praiseMe;
	private String publish;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getFriend() {
		return friend;
	}
	public void setFriend(String friend) {
		this.friend = friend;
	}
	public String getCollect() {
		return collect;
	}
	public void setCollect(String collect) {
		this.collect = collect;
	}
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getMyPraise() {
		return myPraise;
	}
	public void setMyPraise(String myPraise) {
		this.myPraise = myPraise;
	}
	public String getPraiseMe() {
		return praiseMe;
	}
	public void setPraiseMe(String praiseMe) {
		this.praiseMe = praiseMe;
	}
	public String getPublish() {
		return publish;
	}
	public void setPublish(String publish) {
		this.publish = publish;
	}
}
