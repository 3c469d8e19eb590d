/*
 * Pairs an int flag with a list of HumorPictureBean; the constructor stores the caller's list
 * reference, so later changes to that list show through here.
 */
package com.valtevel.bean.event;

import com.valtevel.bean.HumorPictureBean;

import java.util.ArrayList;

public class HumorPictureListUpdateEvent {
    private static final String TAG = "HumorStoryListUpdateEvent";
    public int flag;
    public ArrayList<HumorPictureBean> picList;
    public HumorPictureListUpdateEvent(int flag, ArrayList<HumorPictureBean> picList){
        this.flag = flag;
        this.picList = picList;
    }
}
