/*
 * Carries one SubjectBean reference, kept without copying in a public field set by the
 * constructor.
 */
package com.valtevel.bean.event;

import com.valtevel.bean.SubjectBean;

public class DialectPerviousEvent {
    private static final String TAG = "DialectPerviousEvent";
    public SubjectBean subject;

    public DialectPerviousEvent(SubjectBean subject) {
        this.subject = subject;
    }
}
