/*
 * Carries one int code, set by the constructor in a public, writable field.
 */
package com.valtevel.bean.event;

public class PassWordClearEvent {
    private static final String TAG = "PassWordClearEvent";
    public int code;

    public PassWordClearEvent(int code) {
        this.code = code;
    }
}
