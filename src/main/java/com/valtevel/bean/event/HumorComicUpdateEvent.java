/*
 * Carries no payload fields, so the class itself is the whole message.
 */
package com.valtevel.bean.event;

public class HumorComicUpdateEvent {
    private static final String TAG = "HumorComicUpdateEvent";
}
