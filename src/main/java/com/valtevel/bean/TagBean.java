/*
 * Serializable tag record whose tagList holds further TagBean objects, so tags can nest inside
 * tags. Alongside the list it carries its own id, a parent id, name, background URL, order, type,
 * time strings and an int state starting at 0.
 */
package com.valtevel.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TagBean implements Serializable
{
	private int tagId;
	private int PTagId;
	private String TagName;
	private String TagBgUrl;
	private int TagOrder;
	private String TagType;
	private String UTime;
	private String CTime;
	
	/**
	 * Null until setTagList is called; serializing a tag also serializes every child in this list.
	 */
	private ArrayList<TagBean>  tagList;
	
    private int state=0;
	
	
	
	
	
	public int getState()
	{
		return state;
	}
	public void setState(int state)
	{
		this.state = state;
	}
	public int getTagId()
	{
		return tagId;
	}
	public void setTagId(int tagId)
	{
		this.tagId = tagId;
	}
	public int getPTagId()
	{
		return PTagId;
	}
	public void setPTagId(int pTagId)
	{
		PTagId = pTagId;
	}
	public String getTagName()
	{
		return TagName;
	}
	public void setTagName(String tagName)
	{
		TagName = tagName;
	}
	public String getTagBgUrl()
	{
		return TagBgUrl;
	}
	public void setTagBgUrl(String tagBgUrl)
	{
		TagBgUrl = tagBgUrl;
	}
	public int getTagOrder()
	{
		return TagOrder;
	}
	public void setTagOrder(int tagOrder)
	{
		TagOrder = tagOrder;
	}
	public String getTagType()
	{
		return TagType;
	}
	public void setTagType(String tagType)
	{
		TagType = tagType;
	}
	public String getUTime()
	{
		return UTime;
	}
	public void setUTime(String uTime)
	{
		UTime = uTime;
	}
	public String getCTime()
	{
		return CTime;
	}
	public void setCTime(String cTime)
	{
		CTime = cTime;
	}
	public ArrayList<TagBean> getTagList()
	{
		return tagList;
	}
	/**
	 * Keeps the caller's list object itself, not a copy, so later changes to that list show up
	 * here.
	 */
	public void setTagList(ArrayList<TagBean> tagList)
	{
		this.tagList = tagList;
	}
	
	
	
}
