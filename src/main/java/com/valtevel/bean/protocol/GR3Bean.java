package com.valtevel.bean.protocol;

import com.valtevel.bean.ChatGroupBean;

import java.util.List;

/**
 * Asks for the group grid of userId; groupList comes back.
 */
public class GR3Bean {
	/**
	 * userId is a String here, unlike the int userId of FR3Bean.
	 */
	private String userId;
	/**
	 * groupList stays null until set.
	 */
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
