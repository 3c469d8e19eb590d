/*
 * Has no instance state; receivers can tell it apart only by type.
 */
package com.valtevel.bean.event;

public class GroupNameUpdateEvent {
    private static final String TAG = "GroupNameUpdateEvent";
}
