/*
 * Holds four strings for a user's collections, praises, shares and replies, each with a plain
 * getter and setter that store the value unchanged.
 */
package com.valtevel.bean;

public class SocialBaseBean {
	/**
	 * As Strings, these need parsing before any arithmetic, and each getter returns null until its
	 * setter runs.
	 */
	private  String  userCollect;  //我的收藏
	private  String  userPraise;   //我的赞
	private  String  userShare;    //我的分享
	private  String  userReply;    //我的评论
	
	
	public String getUserPraise()
	{
		return userPraise;
	}
	public void setUserPraise(String userPraise)
	{
		this.userPraise = userPraise;
	}
	public String getUserCollect()
	{
		return userCollect;
	}
	public void setUserCollect(String userCollect)
	{
		this.userCollect = userCollect;
	}
	public String getUserReply()
	{
		return userReply;
	}
	public void setUserReply(String userReply)
	{
		this.userReply = userReply;
	}
	public String getUserShare()
	{
		return userShare;
	}
	public void setUserShare(String userShare)
	{
		this.userShare = userShare;
	}
	

	
}
