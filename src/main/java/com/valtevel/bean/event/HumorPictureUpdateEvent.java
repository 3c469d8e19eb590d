/*
 * Carries two ints, an id and a collect value, both set by the constructor but publicly writable
 * afterwards.
 */
package com.valtevel.bean.event;

public class HumorPictureUpdateEvent {
    private static final String TAG = "HumorPictureUpdateEvent";
    public int supportId;
    public int isCollect;

    public HumorPictureUpdateEvent(int supportId, int isCollect) {
        this.supportId = supportId;
        this.isCollect = isCollect;
    }
}
