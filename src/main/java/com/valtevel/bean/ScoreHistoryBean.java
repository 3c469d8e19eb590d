/*
 * Holds one score history entry: the score, its type's id, name, description and unit, user and
 * admin ids, several time strings and an int type. Each field is copied in and out unchanged by
 * its getter and setter, with no checks.
 */
package com.valtevel.bean;

public class ScoreHistoryBean
{
	private String scoreHistoryId;
	private String scoreTypeId;
	/**
	 * userScore is a String, so totals or comparisons need parsing first; a non-numeric or null
	 * value is stored without error.
	 */
	private String userScore;
	private String CUserId;
	private String CTime ;
	private String UUserId;
	private String UTime;
	private String scoreTypeName;
	private String scoreTypeDesc;
	private String scoreUnit;
	private String CAdminId;
	private String CAdminTime;
	private String UAdminId;
	private String UAdminTime;
	/**
	 * type is the only int field and starts at 0; all the others start at null.
	 */
	private int type;
	public String getScoreHistoryId()
	{
		return scoreHistoryId;
	}
	public void setScoreHistoryId(String scoreHistoryId)
	{
		this.scoreHistoryId = scoreHistoryId;
	}
	public String getScoreTypeId()
	{
		return scoreTypeId;
	}
	public void setScoreTypeId(String scoreTypeId)
	{
		this.scoreTypeId = scoreTypeId;
	}
	public String getUserScore()
	{
		return userScore;
	}
	public void setUserScore(String userScore)
	{
		this.userScore = userScore;
	}
	public String getCUserId()
	{
		return CUserId;
	}
	/**
	 * Parameter and field differ only in the case of the first letter, which is why the assignment
	 * needs no this; the CTime, UUserId, UTime and admin setters follow the same pattern.
	 */
	public void setCUserId(String cUserId)
	{
		CUserId = cUserId;
	}
	public String getCTime()
	{
		return CTime;
	}
	public void setCTime(String cTime)
	{
		CTime = cTime;
	}
	public String getUUserId()
	{
		return UUserId;
	}
	public void setUUserId(String uUserId)
	{
		UUserId = uUserId;
	}
	public String getUTime()
	{
		return UTime;
	}
	public void setUTime(String uTime)
	{
		UTime = uTime;
	}

	public String getScoreTypeName()
	{
		return scoreTypeName;
	}
	public void setScoreTypeName(String scoreTypeName)
	{
		this.scoreTypeName = scoreTypeName;
	}
	public String getScoreTypeDesc()
	{
		return scoreTypeDesc;
	}
	public void setScoreTypeDesc(String scoreTypeDesc)
	{
		this.scoreTypeDesc = scoreTypeDesc;
	}
	public String getScoreUnit()
	{
		return scoreUnit;
	}
	public void setScoreUnit(String scoreUnit)
	{
		this.scoreUnit = scoreUnit;
	}
	public String getCAdminId()
	{
		return CAdminId;
	}
	public void setCAdminId(String cAdminId)
	{
		CAdminId = cAdminId;
	}
	public String getCAdminTime()
	{
		return CAdminTime;
	}
	public void setCAdminTime(String cAdminTime)
	{
		CAdminTime = cAdminTime;
	}
	public String getUAdminId()
	{
		return UAdminId;
	}
	public void setUAdminId(String uAdminId)
	{
		UAdminId = uAdminId;
	}
	public String getUAdminTime()
	{
		return UAdminTime;
	}
	public void setUAdminTime(String uAdminTime)
	{
		UAdminTime = uAdminTime;
	}
	public int getType()
	{
		return type;
	}
	public void setType(int type)
	{
		this.type = type;
	}
	
}
