/*
 * Holds no instance data, so an instance's type is all it conveys.
 */
package com.valtevel.bean.event;

public class FriendAddListEvent {
    private static final String TAG = "FriendAddListEvent";
}
