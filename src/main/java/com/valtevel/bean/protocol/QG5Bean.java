/*
 * Request and reply for creating a group: the six descriptive fields go out, and groupId, time and
 * code are filled from the reply.
 */
package com.valtevel.bean.protocol;

/**
 * Creates a group with name, tag, region, owner, level and icon; code, groupId and time come back.
 */
public class QG5Bean {
	private String groupName;
	/**
	 * Tag, region and level go out as ids in text form rather than as names.
	 */
	private String tagId;
	private String regionId;
	private String ownerUserId;
	private String groupLevelId;
	private String groupIconUrl;
	/**
	 * groupId and time start null and are set from the reply rather than by the caller.
	 */
	private String groupId;
	private String time;
	/**
	 * An int that defaults to 0 before any reply is set, so a 0 cannot tell an unset reply from a
	 * reply whose code is 0.
	 */
	private int code;
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getTagId() {
		return tagId;
	}
	public void setTagId(String tagId) {
		this.tagId = tagId;
	}
	public String getRegionId() {
		return regionId;
	}
	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}
	public String getOwnerUserId() {
		return ownerUserId;
	}
	public void setOwnerUserId(String ownerUserId) {
		this.ownerUserId = ownerUserId;
	}
	public String getGroupLevelId() {
		return groupLevelId;
	}
	public void setGroupLevelId(String groupLevelId) {
		this.groupLevelId = groupLevelId;
	}
	public String getGroupIconUrl() {
		return groupIconUrl;
	}
	public void setGroupIconUrl(String groupIconUrl) {
		this.groupIconUrl = groupIconUrl;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
}
