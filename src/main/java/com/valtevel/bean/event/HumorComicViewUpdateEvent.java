/*
 * Pairs a list of HumorComicSubBean with an int type; the constructor keeps the caller's list
 * reference rather than a copy, so edits on either side are shared.
 */
package com.valtevel.bean.event;

import com.valtevel.bean.HumorComicSubBean;

import java.util.List;

public class HumorComicViewUpdateEvent {
    private static final String TAG = "HumorComicViewUpdateEvent";
    public List<HumorComicSubBean> comicSubList;
    public int type;
    public HumorComicViewUpdateEvent(List<HumorComicSubBean> comicSubList,int type){
        this.comicSubList = comicSubList;
        this.type = type;
    }
}
