/*
 * Carries one int code, fixed by the constructor and stored in a public, writable field.
 */
package com.valtevel.bean.event;

public class BindingPhoneEvent {
    private static final String TAG = "BindingPhoneEvent";
    public int code;

    public BindingPhoneEvent(int code) {
        this.code = code;
    }
}
