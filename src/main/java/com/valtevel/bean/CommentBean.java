/*
 * Mutable record of one comment, linking the posting and target users with the comment's text or
 * audio form, a time string, a support id and a float progress value. Each getter and setter
 * copies its value in or out unchanged. The class is not Serializable, unlike SupportBean, which
 * also carries a supportId.
 */
package com.valtevel.bean;

public class CommentBean
{

	
	private String userImageUrl;//用户头像
	private String   userName;
	private int CommentId;  //评论id
	private String commentContent; //评论内容
	private int commentAudioLength;//评论时的音频长度
	private String commentAudioUrl;//评论时的音频url
	private int CUserId;//评论用户id
	private String CTime;//评论时间
	private int TUserId;//被评论用户id
	private int supportId;
    /**
     * A float that starts at 0.0f; the bean stores whatever value is set, with no range check.
     */
    private float fCurProcess;
	
	public float getfCurProcess()
	{
		return fCurProcess;
	}




	public void setfCurProcess(float fCurProcess)
	{
		this.fCurProcess = fCurProcess;
	}




	public String getUserImageUrl()
	{
		return userImageUrl;
	}




	public void setUserImageUrl(String userImageUrl)
	{
		this.userImageUrl = userImageUrl;
	}




	public String getUserName()
	{
		return userName;
	}




	public void setUserName(String userName)
	{
		this.userName = userName;
	}




	public int getCommentId()
	{
		return CommentId;
	}




	/**
	 * The parameter differs from the field CommentId only in the case of its first letter, so the
	 * plain assignment reaches the field without this; the CUserId, CTime and TUserId setters
	 * follow the same pattern.
	 */
	public void setCommentId(int commentId)
	{
		CommentId = commentId;
	}




	public int getSupportId()
	{
		return supportId;
	}




	public void setSupportId(int supportId)
	{
		this.supportId = supportId;
	}




	public String getCommentContent()
	{
		return commentContent;
	}




	public void setCommentContent(String commentContent)
	{
		this.commentContent = commentContent;
	}




	public int getCommentAudioLength()
	{
		return commentAudioLength;
	}




	public void setCommentAudioLength(int commentAudioLength)
	{
		this.commentAudioLength = commentAudioLength;
	}




	public String getCommentAudioUrl()
	{
		return commentAudioUrl;
	}




	public void setCommentAudioUrl(String commentAudioUrl)
	{
		this.commentAudioUrl = commentAudioUrl;
	}




	public int getCUserId()
	{
		return CUserId;
	}




	public void setCUserId(int cUserId)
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




	public int getTUserId()
	{
		return TUserId;
	}




	public void setTUserId(int tUserId)
	{
		TUserId = tUserId;
	}


	
}
