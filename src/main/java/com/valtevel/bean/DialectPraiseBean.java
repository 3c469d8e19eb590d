/*
 * Holds a praise record as a time string, a title and an int count, each read and written through
 * a plain getter and setter.
 */
package com.valtevel.bean;

public class DialectPraiseBean
{

	private String praiseTime;
	private int    PraiseCount;
	private String PraiseTitle;
	public String getPraiseTime()
	{
		return praiseTime;
	}
	public void setPraiseTime(String praiseTime)
	{
		this.praiseTime = praiseTime;
	}

	public String getPraiseTitle()
	{
		return PraiseTitle;
	}
	public void setPraiseTitle(String praiseTitle)
	{
		PraiseTitle = praiseTitle;
	}

	public int getPraiseCount()
	{
		return PraiseCount;
	}
	public void setPraiseCount(int praiseCount)
	{
		PraiseCount = praiseCount;
	}
	

	
}
