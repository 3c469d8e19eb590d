/*
 * Carries a list of TagBean passed to the constructor and shared by reference with the caller.
 */
package com.valtevel.bean.event;

import com.valtevel.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

public class LabelHotChangeEvent {
    private static final String TAG = "LabelHotChangeEvent";
    /**
     * The constructor overwrites this default, so the empty list is never visible, and a null
     * argument makes the field null.
     */
    public List<TagBean> tagHotList = new ArrayList<>();

    public LabelHotChangeEvent(List<TagBean> tagHotList){
        this.tagHotList = tagHotList;
    }
}
