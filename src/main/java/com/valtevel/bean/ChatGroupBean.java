/*
 * Plain data holder for one chat group, read and set through getters and setters. It is
 * Serializable, which lets GroupSettingActivity receive it in the "group" intent extra.
 */
package com.valtevel.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One chat group: ids, name, icon, region, level, owner and tags.
 */
public class ChatGroupBean implements Serializable {
	/**
	 * A fixed version id lets serialized groups read back as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 253306330673790854L;
	/**
	 * Kept as a string: TestPicActivity matches it against the groupId extra, and
	 * GroupSettingActivity passes it to BusinessManager in each group request.
	 */
	private String groupId;
	private String groupName;
	private String groupIconUrl;
	/**
	 * Counts such as personNum and groupLevelMaxPerson are strings too, so they must be parsed
	 * before any arithmetic.
	 */
	private String personNum;
	private String regionId;
	private String regionName;
	private String isManager;
	private String groupLevelId;
	private String groupLevelName;
	private String groupLevelMaxPerson;
	private String groupSessionCode;
	/**
	 * GroupSettingActivity compares this with the signed-in user id to decide who may edit the
	 * group.
	 */
	private String ownerUserId;
	private String ownerUserName;
	private String CUserId;
	private String CTime;
	/**
	 * May be null; GroupSettingActivity swaps in an empty list before it shows the tags.
	 */
	private ArrayList<TagBean> tagList;
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getGroupIconUrl() {
		return groupIconUrl;
	}
	public void setGroupIconUrl(String groupIconUrl) {
		this.groupIconUrl = groupIconUrl;
	}
	public String getPersonNum() {
		return personNum;
	}
	public void setPersonNum(String personNum) {
		this.personNum = personNum;
	}
	public String getRegionId() {
		return regionId;
	}
	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}
	public String getRegionName() {
		return regionName;
	}
	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}
	public String getIsManager() {
		return isManager;
	}
	public void setIsManager(String isManager) {
		this.isManager = isManager;
	}
	public String getGroupLevelId() {
		return groupLevelId;
	}
	public void setGroupLevelId(String groupLevelId) {
		this.groupLevelId = groupLevelId;
	}
	public String getGroupLevelName() {
		return groupLevelName;
	}
	public void setGroupLevelName(String groupLevelName) {
		this.groupLevelName = groupLevelName;
	}
	public String getGroupLevelMaxPerson() {
		return groupLevelMaxPerson;
	}
	public void setGroupLevelMaxPerson(String groupLevelMaxPerson) {
		this.groupLevelMaxPerson = groupLevelMaxPerson;
	}
	public String getGroupSessionCode() {
		return groupSessionCode;
	}
	public void setGroupSessionCode(String groupSessionCode) {
		this.groupSessionCode = groupSessionCode;
	}
	public String getOwnerUserId() {
		return ownerUserId;
	}
	public void setOwnerUserId(String ownerUserId) {
		this.ownerUserId = ownerUserId;
	}
	public String getOwnerUserName() {
		return ownerUserName;
	}
	public void setOwnerUserName(String ownerUserName) {
		this.ownerUserName = ownerUserName;
	}
	public String getCUserId() {
		return CUserId;
	}
	public void setCUserId(String CUserId) {
		this.CUserId = CUserId;
	}
	public String getCTime() {
		return CTime;
	}
	public void setCTime(String CTime) {
		this.CTime = CTime;
	}
	public ArrayList<TagBean> getTagList() {
		return tagList;
	}
	public void setTagList(ArrayList<TagBean> tagList) {
		this.tagList = tagList;
	}
}
