/*
 * Carries one int code, set by the constructor in a public, writable field.
 */
package com.valtevel.bean.event;

public class ForgetPwdEvent {
    private static final String TAG = "ForgetPwdEvent";
    public int code;

    public ForgetPwdEvent(int code) {
        this.code = code;
    }
}
