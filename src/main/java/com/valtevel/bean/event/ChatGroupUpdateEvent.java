/*
 * Wraps one ChatMessage reference given to the constructor; the public field keeps it as passed,
 * including null.
 */
package com.valtevel.bean.event;

import com.valtevel.bean.ChatMessage;

public class ChatGroupUpdateEvent {
    private static final String TAG = "ChatGroupUpdateEvent";
    public ChatMessage chat;

    public ChatGroupUpdateEvent(ChatMessage chat) {
        this.chat = chat;
    }
}
