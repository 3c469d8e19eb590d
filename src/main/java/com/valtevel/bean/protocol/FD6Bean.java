/*
 * Carries a list of RegionBean entries; the getter hands back the same list reference the setter
 * stored, so edits through it change the stored list.
 */
package com.valtevel.bean.protocol;

import com.valtevel.bean.RegionBean;

import java.util.List;

public class FD6Bean{

	private List<RegionBean> hotRegionList;

	public List<RegionBean> getHotRegionList() {
		return hotRegionList;
	}

	public void setHotRegionList(List<RegionBean> hotRegionList) {
		this.hotRegionList = hotRegionList;
	}

}
