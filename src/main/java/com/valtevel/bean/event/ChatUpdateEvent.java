/*
 * Carries a ChatMessage reference passed to the constructor, stored as given in a public field.
 */
package com.valtevel.bean.event;

import com.valtevel.bean.ChatMessage;

public class ChatUpdateEvent {
    private static final String TAG = "ChatUpdateEvent";
    public ChatMessage chat;
    public ChatUpdateEvent(ChatMessage chat){
        this.chat = chat;
    }
}
