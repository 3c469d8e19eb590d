/*
 * Pairs an int flag with a list of DialectBean; the constructor stores the caller's list
 * reference, so the sender and every receiver see one shared list.
 */
package com.valtevel.bean.event;

import com.valtevel.bean.DialectBean;

import java.util.ArrayList;

public class StoreDialectUpdateListEvent {
    private static final String TAG = "StoreDialectUpdateListEvent";
    public int flag;
    public ArrayList<DialectBean> dialectItemList;

    public StoreDialectUpdateListEvent(int flag, ArrayList<DialectBean> dialectItemList) {
        this.flag = flag;
        this.dialectItemList = dialectItemList;
    }
}
