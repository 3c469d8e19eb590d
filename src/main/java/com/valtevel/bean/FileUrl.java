/*
 * Pairs two URL strings, oriUrl and smallUrl, both null until their setters are called.
 */
package com.valtevel.bean;

public class FileUrl
{
	private String oriUrl;
	private String smallUrl;

	public String getOriUrl()
	{
		return oriUrl;
	}

	public void setOriUrl(String oriUrl)
	{
		this.oriUrl = oriUrl;
	}

	public String getSmallUrl()
	{
		return smallUrl;
	}

	public void setSmallUrl(String smallUrl)
	{
		this.smallUrl = smallUrl;
	}
}
