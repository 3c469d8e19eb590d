/*
 * Carries a list of HumorComicBean; the getter returns the stored reference, which is null until
 * setComicList is called.
 */
package com.valtevel.bean.protocol;

import com.valtevel.bean.HumorComicBean;

import java.util.List;

public class YM1Bean {
	private List<HumorComicBean> comicList;

	public List<HumorComicBean> getComicList() {
		return comicList;
	}

	public void setComicList(List<HumorComicBean> comicList) {
		this.comicList = comicList;
	}

}
