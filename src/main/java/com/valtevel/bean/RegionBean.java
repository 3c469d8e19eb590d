/*
 * Holds one region record almost entirely as strings, covering its id, codes, name, level, pinyin
 * forms, two flag strings and admin ids with time strings, plus one int type. Getters and setters
 * move each value unchanged, so any numeric meaning is left to callers.
 */
package com.valtevel.bean;

public class RegionBean {
	private String regionId;
	private String PRegionCode;
	private String regionName;
	private String regionLevel;
	private String regionPinyinFirst;
	private String regionPinyin;
	private String istop;
	private String regionCode;
	/**
	 * istop and isdel are Strings, so a check on them must compare text rather than test a
	 * boolean.
	 */
	private String isdel;
	private String CAdminId;
	private String CTime;
	private String UAdminId;
	
	/**
	 * The explicit 0 matches Java's default for an int field; it is the only field given a
	 * starting value.
	 */
	private int type = 0;
	
	 
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getPRegionCode() {
		return PRegionCode;
	}

	public void setPRegionCode(String pRegionCode) {
		PRegionCode = pRegionCode;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getRegionLevel() {
		return regionLevel;
	}

	public void setRegionLevel(String regionLevel) {
		this.regionLevel = regionLevel;
	}

	public String getRegionPinyinFirst() {
		return regionPinyinFirst;
	}

	public void setRegionPinyinFirst(String regionPinyinFirst) {
		this.regionPinyinFirst = regionPinyinFirst;
	}

	public String getRegionPinyin() {
		return regionPinyin;
	}

	public void setRegionPinyin(String regionPinyin) {
		this.regionPinyin = regionPinyin;
	}

	public String getIstop() {
		return istop;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

	public String getRegionCode() {
		return regionCode;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	public String getIsdel() {
		return isdel;
	}

	public void setIsdel(String isdel) {
		this.isdel = isdel;
	}

	public String getCAdminId() {
		return CAdminId;
	}

	public void setCAdminId(String cAdminId) {
		CAdminId = cAdminId;
	}

	public String getCTime() {
		return CTime;
	}

	public void setCTime(String cTime) {
		CTime = cTime;
	}

	public String getUAdminId() {
		return UAdminId;
	}

	public void setUAdminId(String uAdminId) {
		UAdminId = uAdminId;
	}

	public String getUTime() {
		return UTime;
	}

	public void setUTime(String uTime) {
		UTime = uTime;
	}

	/**
	 * Declared after its accessors, which Java allows; the position of a field in the source does
	 * not affect the methods that use it.
	 */
	private String UTime;
}
