/*
 * Pairs an int regionId with a RegionBean list in one bean, so the same object carries the id
 * asked about and the regions returned.
 */
package com.valtevel.bean.protocol;

import com.valtevel.bean.RegionBean;

import java.util.List;

/**
 * Asks for the sub-regions of regionId; regionList comes back.
 */
public class FD3Bean {
	private int regionId;
	private List<RegionBean> regionList;
	public int getRegionId() {
		return regionId;
	}
	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}
	public List<RegionBean> getRegionList() {
		return regionList;
	}
	public void setRegionList(List<RegionBean> regionList) {
		this.regionList = regionList;
	}
}
