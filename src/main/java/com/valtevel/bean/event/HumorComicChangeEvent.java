/*
 * Carries a comic id and name, both set by the constructor; the name is kept as passed, including
 * null.
 */
package com.valtevel.bean.event;

public class HumorComicChangeEvent {
    private static final String TAG = "HumorComicStyleChangeEvent";
    public int comicId;
    public String comicName;
    public HumorComicChangeEvent(int comicId,String comicName){
        this.comicId = comicId;
        this.comicName = comicName;
    }

}
