/*
 * Plain mutable bean for version-check data: new and old version strings, an int type, an update
 * URL, a version log and an update flag. Each value is read and written only through its own
 * getter and setter pair, with no checks.
 */
package com.valtevel.bean.protocol;

public class CUDBean {

	private String newVersion;
	private String oldVersion;
	/**
	 * Defaults to 0 until setType is called, so an unset type can't be told apart from an explicit
	 * 0.
	 */
	private int type;
	private String updateUrl;
	private String versionLog;
	/**
	 * Kept as a String, not a boolean, so callers compare text; it is null until set.
	 */
	private String isUpdate;
	public String getIsUpdate() {
		return isUpdate;
	}
	public void setIsUpdate(String isUpdate) {
		this.isUpdate = isUpdate;
	}
	public String getNewVersion() {
		return newVersion;
	}
	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}
	public String getVersionLog() {
		return versionLog;
	}
	public void setVersionLog(String versionLog) {
		this.versionLog = versionLog;
	}
	public String getUpdateUrl() {
		return updateUrl;
	}
	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}
	public String getOldVersion() {
		return oldVersion;
	}
	public void setOldVersion(String oldVersion) {
		this.oldVersion = oldVersion;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
