/*
 * Plain holder for a message, two display-name strings, a time string, an icon id and userArg,
 * each set and read unchanged.
 */
package com.valtevel.bean;

public class Particulars
{
	private String message;
	private String userShowName;
	private String tuserShowNamd;
	private String voieTime;
	/**
	 * Unlike ChatContactBean, userArg here is a String, so values moved between the two need
	 * converting.
	 */
	private String userArg;
	/**
	 * userIconId is the only int field; it starts at 0 until set.
	 */
	private int userIconId;
	
	
	public int getUserIconId()
	{
		return userIconId;
	}

	public void setUserIconId(int userIconId)
	{
		this.userIconId = userIconId;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public String getUserShowName()
	{
		return userShowName;
	}

	public void setUserShowName(String userShowName)
	{
		this.userShowName = userShowName;
	}

	public String getTuserShowNamd()
	{
		return tuserShowNamd;
	}

	public void setTuserShowNamd(String tuserShowNamd)
	{
		this.tuserShowNamd = tuserShowNamd;
	}

	public String getVoieTime()
	{
		return voieTime;
	}

	public void setVoieTime(String voieTime)
	{
		this.voieTime = voieTime;
	}

	public String getUserArg()
	{
		return userArg;
	}

	public void setUserArg(String userArg)
	{
		this.userArg = userArg;
	}
	
}
