/*
 * Has no explicit constructor; its public chat field has this same type and starts null.
 */
package com.valtevel.bean.event;

public class GroupUpdateListEvent {
    private static final String TAG = "GroupUpdateListEvent";
    public GroupUpdateListEvent chat;
}
