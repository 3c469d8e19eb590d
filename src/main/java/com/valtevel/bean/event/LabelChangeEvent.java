/*
 * Carries a list of TagBean; the constructor replaces the empty default list with its argument,
 * which may be null.
 */
package com.valtevel.bean.event;

import com.valtevel.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

public class LabelChangeEvent {
    private static final String TAG = "LabelChangeEvent";
    public List<TagBean> tagList = new ArrayList<>();

    public LabelChangeEvent(List<TagBean> tagList){
        this.tagList = tagList;
    }
}
