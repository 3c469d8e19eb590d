/*
 * Wraps a tag list as one bean; the setter keeps the caller's ArrayList reference itself, not a
 * copy.
 */
package com.valtevel.bean.protocol;

import com.valtevel.bean.TagBean;

import java.util.ArrayList;

/**
 * Reply holding the full tag list.
 */
public class FB1Bean {
	private ArrayList<TagBean> tagList;
	public ArrayList<TagBean> getTagList() {
		return tagList;
	}
	public void setTagList(ArrayList<TagBean> tagList) {
		this.tagList = tagList;
	}
}
