/*
 * Request and reply for a user's group list; groupList is null until the reply sets it, and the
 * getter returns the stored list itself.
 */
package com.valtevel.bean.protocol;

import com.valtevel.bean.ChatGroupBean;

import java.util.List;

/**
 * Asks for the groups of userId; groupList comes back.
 */
public class QG1Bean {
	private String userId;
	private List<ChatGroupBean> groupList;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public List<ChatGroupBean> getGroupList() {
		return groupList;
	}
	public void setGroupList(List<ChatGroupBean> groupList) {
		this.groupList = groupList;
	}
}
