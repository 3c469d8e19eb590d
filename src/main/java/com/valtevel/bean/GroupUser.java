/*
 * Data holder for one group member. GroupSettingActivity also uses it for the grid's add and
 * delete tiles and as the key object for a group picture upload.
 */
package com.valtevel.bean;

/**
 * One member of a group, or an add/delete tile of the member grid (groupType "#ADD#" / "#DELETE#").
 */
public class GroupUser {
	private String userId;
	private String userImageUrl;
	private String groupUserNickname;
	/**
	 * When GroupSettingActivity keys a group picture upload, it stores a group id here, not a user
	 * id.
	 */
	private String ownerUserId;
	/**
	 * The tiles built by GroupSettingActivity set only this field and leave every other field
	 * null.
	 */
	private String groupType;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserImageUrl() {
		return userImageUrl;
	}
	public void setUserImageUrl(String userImageUrl) {
		this.userImageUrl = userImageUrl;
	}
	public String getGroupUserNickname() {
		return groupUserNickname;
	}
	public void setGroupUserNickname(String groupUserNickname) {
		this.groupUserNickname = groupUserNickname;
	}
	public String getOwnerUserId() {
		return ownerUserId;
	}
	public void setOwnerUserId(String ownerUserId) {
		this.ownerUserId = ownerUserId;
	}
	public String getGroupType() {
		return groupType;
	}
	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}
}
