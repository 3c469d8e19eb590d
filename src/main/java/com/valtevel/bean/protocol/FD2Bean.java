/*
 * Wraps one List of RegionBean; the setter keeps the given list reference, and the getter returns
 * null until then.
 */
package com.valtevel.bean.protocol;

import com.valtevel.bean.RegionBean;

import java.util.List;

/**
 * Reply holding the city list.
 */
public class FD2Bean {
	private List<RegionBean> regionList;
	public List<RegionBean> getRegionList() {
		return regionList;
	}
	public void setRegionList(List<RegionBean> regionList) {
		this.regionList = regionList;
	}
}
