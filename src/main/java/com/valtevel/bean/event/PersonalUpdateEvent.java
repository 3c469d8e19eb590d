/*
 * Pairs an int flag with a list of DialectBean; the constructor keeps the caller's list reference,
 * so later edits to that list remain visible here.
 */
package com.valtevel.bean.event;

import com.valtevel.bean.DialectBean;

import java.util.ArrayList;

public class PersonalUpdateEvent {
    private static final String TAG = "PersonalUpdateEvent";
    public int flag;
    public ArrayList<DialectBean> dialectList;
    public PersonalUpdateEvent(int flag, ArrayList<DialectBean> dialectList){
        this.flag = flag;
        this.dialectList = dialectList;
    }
}
