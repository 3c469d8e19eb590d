/*
 * Request and reply for a group's member list: groupId goes out and groupUserList is filled from
 * the reply, so the list is null until then and callers check before iterating.
 */
package com.valtevel.bean.protocol;

import com.valtevel.bean.GroupUser;

import java.util.List;

/**
 * Asks for the members of groupId; groupUserList comes back.
 */
public class QG2Bean {
	private String groupId;
	private List<GroupUser> groupUserList;
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public List<GroupUser> getGroupUserList() {
		return groupUserList;
	}
	public void setGroupUserList(List<GroupUser> groupUserList) {
		this.groupUserList = groupUserList;
	}
}
