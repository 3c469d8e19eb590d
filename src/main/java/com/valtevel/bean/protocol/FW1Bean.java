/*
 * Bundles a subject id, page number and int flag with an ArrayList of SubjectBean, storing each
 * value as given through its getter and setter.
 */
package com.valtevel.bean.protocol;

import com.valtevel.bean.SubjectBean;

import java.util.ArrayList;

public class FW1Bean {
	private int subjectId;
	private int pageNum;
	/**
	 * Typed as the concrete ArrayList, so the setter accepts only that class, not any List; null
	 * until set.
	 */
	private ArrayList<SubjectBean> subjectList;
	private int  flag;
	public int getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}
	public int getPageNum() {
		return pageNum;
	}
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
	public ArrayList<SubjectBean> getSubjectList() {
		return subjectList;
	}
	public void setSubjectList(ArrayList<SubjectBean> subjectList) {
		this.subjectList = subjectList;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}

}
