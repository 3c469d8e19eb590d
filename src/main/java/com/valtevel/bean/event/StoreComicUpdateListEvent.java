/*
 * Pairs an int flag with a list of HumorComicSubBean; both fields are public, and the constructor
 * stores the caller's list reference rather than a copy.
 */
package com.valtevel.bean.event;

import com.valtevel.bean.HumorComicSubBean;

import java.util.ArrayList;

public class StoreComicUpdateListEvent {
    private static final String TAG = "StoreComicUpdateListEvent";
    public int flag;
    public ArrayList<HumorComicSubBean> storeComicSubList;

    /**
     * A null list is stored as null, so receivers must check it before reading.
     */
    public StoreComicUpdateListEvent(int flag, ArrayList<HumorComicSubBean> storeComicSubList){
        this.flag = flag;
        this.storeComicSubList = storeComicSubList;
    }
}
