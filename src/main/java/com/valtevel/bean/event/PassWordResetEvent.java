/*
 * Carries one int code, fixed by the constructor in a public, writable field.
 */
package com.valtevel.bean.event;

public class PassWordResetEvent {
    private static final String TAG = "PassWordResetEvent";
    public int code;

    public PassWordResetEvent(int code) {
        this.code = code;
    }
}
