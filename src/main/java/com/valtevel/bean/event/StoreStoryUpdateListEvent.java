/*
 * Pairs an int flag with a list of HumorStoryBean in public fields; the constructor keeps the
 * caller's list reference, so edits made elsewhere remain visible here.
 */
package com.valtevel.bean.event;

import com.valtevel.bean.HumorStoryBean;

import java.util.ArrayList;

public class StoreStoryUpdateListEvent {
    private static final String TAG = "StoreStoryUpdateListEvent";
    public int flag;
    public ArrayList<HumorStoryBean> humerStoryList;
    public StoreStoryUpdateListEvent(int flag,ArrayList<HumorStoryBean> humerStoryList){
        this.flag = flag;
        this.humerStoryList = humerStoryList;
    }
}
