/*
 * Holds the shared fields of several serializable beans: an int id and four strings for praise,
 * collect, share and comment, each with a plain getter and setter.
 */
package com.valtevel.bean;

import java.io.Serializable;

/**
 * Base for DialectBean, HumorStoryBean, HumorPictureBean and HumorComicSubBean; adding fields here
 * changes their serialized form too, although this fixed id stays the same.
 */
public class SupportBean implements Serializable
{

 

	/**
	 * With this id fixed, streams written before a field was added still deserialize, and the new
	 * field takes its default value; a change of a field's type can still make them fail.
	 */
	private static final long serialVersionUID = -1345740272742511622L;

	private int supportId; // 对象id
	private String supportPraise;
	private String supportCollect;
	private String supportShare;
	private String supportComment;
	
	public int getSupportId()
	{
		return supportId;
	}

	public void setSupportId(int supportId)
	{
		this.supportId = supportId;
	}

	public String getSupportPraise()
	{
		return supportPraise;
	}

	public void setSupportPraise(String supportPraise)
	{
		this.supportPraise = supportPraise;
	}

	public String getSupportCollect()
	{
		return supportCollect;
	}

	public void setSupportCollect(String supportCollect)
	{
		this.supportCollect = supportCollect;
	}

	public String getSupportShare()
	{
		return supportShare;
	}

	public void setSupportShare(String supportShare)
	{
		this.supportShare = supportShare;
	}

	public String getSupportComment()
	{
		return supportComment;
	}

	public void setSupportComment(String supportComment)
	{
		this.supportComment = supportComment;
	}

}
