/*
 * Pairs an int flag with a list of HumorStoryBean; the list reference is kept without copying, so
 * the sender and every receiver share one list.
 */
package com.valtevel.bean.event;

import com.valtevel.bean.HumorStoryBean;

import java.util.ArrayList;

public class HumorStoryListUpdateEvent {
    private static final String TAG = "HumorStoryListUpdateEvent";
    public int flag;
    public ArrayList<HumorStoryBean> storyList;
    public HumorStoryListUpdateEvent(int flag, ArrayList<HumorStoryBean> storyList){
        this.flag = flag;
        this.storyList = storyList;
    }
}
