/*
 * Pairs an int flag with a list of SubjectBean; the constructor keeps the caller's list reference,
 * so later changes to that list remain visible here.
 */
package com.valtevel.bean.event;

import com.valtevel.bean.SubjectBean;

import java.util.ArrayList;

public class DialectSubjecListUpdate {
    private static final String TAG = "DialectSubjecListUpdate";
    public int flag;
    public ArrayList<SubjectBean> subjectList;
    public DialectSubjecListUpdate(int flag, ArrayList<SubjectBean> subjectList){
        this.flag = flag;
        this.subjectList = subjectList;
    }
}
