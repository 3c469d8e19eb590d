/*
 * Pairs an int flag with a list of HumorPictureBean; the list reference is kept without copying,
 * so later changes to it show through this object.
 */
package com.valtevel.bean.event;

import com.valtevel.bean.HumorPictureBean;

import java.util.ArrayList;

public class StorePictureUpdateListEvent {
    private static final String TAG = "StorePictureUpdateListEvent";
    public int flag;
    public ArrayList<HumorPictureBean> picList;
    public StorePictureUpdateListEvent(int flag,ArrayList<HumorPictureBean> picList){
        this.flag = flag;
        this.picList = picList;
    }
}
