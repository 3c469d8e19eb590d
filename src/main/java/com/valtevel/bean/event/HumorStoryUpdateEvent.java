/*
 * Carries three ints, an id, a collect value and an integral value, all assigned by the single
 * constructor and publicly writable.
 */
package com.valtevel.bean.event;

public class HumorStoryUpdateEvent {
    private static final String TAG = "HumorStoryUpdateEvent";
    public int supportId;
    public int isCollect;
    public int integral;

    public HumorStoryUpdateEvent(int supportId, int isCollect,int integral) {
        this.supportId = supportId;
        this.isCollect = isCollect;
        this.integral = integral;
    }
}
