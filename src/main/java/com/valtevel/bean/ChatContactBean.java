/*
 * Mutable holder for one contact entry, mixing display strings (a name, its pinyin form, an
 * address) with int codes, each behind a plain getter and setter that checks nothing.
 */
package com.valtevel.bean;

public class ChatContactBean
{

    /**
     * No constructor sets anything, so the int fields start at 0 and the String fields at null
     * until a setter runs.
     */
    private int type;
	private String userPinYinShowName;
	private int userIconId;
	private String userShowName;
	private String userAddress;
	private int userArg;
	private int userSex;
	
	
	public int getUserSex()
	{
		return userSex;
	}




	public void setUserSex(int userSex)
	{
		this.userSex = userSex;
	}




	public int getType()
	{
		return type;
	}




	public void setType(int type)
	{
		this.type = type;
	}




	public String getUserPinYinShowName()
	{
		return userPinYinShowName;
	}




	public void setUserPinYinShowName(String userPinYinShowName)
	{
		this.userPinYinShowName = userPinYinShowName;
	}




	public int getUserIconId()
	{
		return userIconId;
	}




	public void setUserIconId(int userIconId)
	{
		this.userIconId = userIconId;
	}




	public String getUserShowName()
	{
		return userShowName;
	}




	public void setUserShowName(String userShowName)
	{
		this.userShowName = userShowName;
	}




	public String getUserAddress()
	{
		return userAddress;
	}




	public void setUserAddress(String userAddress)
	{
		this.userAddress = userAddress;
	}




	public int getUserArg()
	{
		return userArg;
	}




	public void setUserArg(int userArg)
	{
		this.userArg = userArg;
	}




}
