package com.valtevel.bean.protocol;

import com.valtevel.bean.RegionBean;

/**
 * Looks up a region by regionName; the matching region comes back.
 */
public class FD4Bean {
	private String regionName;
	/**
	 * region stays null until the reply sets it; check before reading.
	 */
	private RegionBean region;
	public String getRegionName() {
		return regionName;
	}
	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}
	public RegionBean getRegion() {
		return region;
	}
	public void setRegion(RegionBean region) {
		this.region = region;
	}
}
