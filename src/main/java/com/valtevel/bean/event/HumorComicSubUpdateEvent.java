/*
 * Has no instance state; receivers can tell it apart only by type.
 */
package com.valtevel.bean.event;

public class HumorComicSubUpdateEvent {
    private static final String TAG = "HumorComicSubUpdateEvent";
}
