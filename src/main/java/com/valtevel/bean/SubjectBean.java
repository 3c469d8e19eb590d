/*
 * Serializable holder for one subject, grouping its id and name, media URLs and audio length,
 * publish time, comment count, mark and notice strings, an int type and a float progress value.
 * Accessors store and return each value unchanged.
 */
package com.valtevel.bean;

import java.io.Serializable;

public class SubjectBean implements Serializable {
	/**
	 * A fixed id keeps earlier serialized copies readable after compatible changes; fields added
	 * later come back with default values when older data is read.
	 */
	private static final long serialVersionUID = 1842920586201036996L;
	private  int   subjectId  ;    //	专题id
	private  String   subjectName;  //	专题名称
	private  String   subjectBgUrl;     //专题背景图url
	/**
	 * The audio length is a String here, while CommentBean keeps its audio length as an int.
	 */
	private  String   subjectAudioLength;	//专题录音长度
	private  String   subjectAudioUrl;	//专题录音url
	private  String   CPublishTime;	//发布时间
	/**
	 * A String count, so it must be parsed before any arithmetic; it is null until set.
	 */
	private  String commentNum;    //评论数量
	private  String subjectMark;
	
	private int type = 0;
	
    private  float  fCurProcess=0;
	
	
	private String   subjectNotice;  //专题推荐信
 	
	
	
	
	public float getfCurProcess()
	{
		return fCurProcess;
	}
	public void setfCurProcess(float fCurProcess)
	{
		this.fCurProcess = fCurProcess;
	}
	public String getSubjectMark()
	{
		return subjectMark;
	}
	public void setSubjectMark(String subjectMark)
	{
		this.subjectMark = subjectMark;
	}
	public String getCommentNum()
	{
		return commentNum;
	}
	public void setCommentNum(String commentNum)
	{
		this.commentNum = commentNum;
	}
	public int getSubjectId()
	{
		return subjectId;
	}
	public void setSubjectId(int subjectId)
	{
		this.subjectId = subjectId;
	}
	
	public String getSubjectName()
	{
		return subjectName;
	}
	public void setSubjectName(String subjectName)
	{
		this.subjectName = subjectName;
	}
	public String getSubjectBgUrl()
	{
		return subjectBgUrl;
	}
	public void setSubjectBgUrl(String subjectBgUrl)
	{
		this.subjectBgUrl = subjectBgUrl;
	}

	public String getSubjectAudioLength()
	{
		return subjectAudioLength;
	}
	public void setSubjectAudioLength(String subjectAudioLength)
	{
		this.subjectAudioLength = subjectAudioLength;
	}
	public String getSubjectAudioUrl()
	{
		return subjectAudioUrl;
	}
	public void setSubjectAudioUrl(String subjectAudioUrl)
	{
		this.subjectAudioUrl = subjectAudioUrl;
	}

	public String getCPublishTime()
	{
		return CPublishTime;
	}
	public void setCPublishTime(String cPublishTime)
	{
		CPublishTime = cPublishTime;
	}
	/**
	 * Static, so it can be called without an instance; it only exposes the constant above.
	 */
	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}
	public String getSubjectNotice()
	{
		return subjectNotice;
	}
	public void setSubjectNotice(String subjectNotice)
	{
		this.subjectNotice = subjectNotice;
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
