/*
 * Carries a single int isDel value, given to the constructor and kept in a public field.
 */
package com.valtevel.bean.event;

public class GroupUpdateFalgEvent {
    private static final String TAG = "GroupUpdateFalgEvent";
    public int isDel;
    public GroupUpdateFalgEvent(int isDel){
        this.isDel = isDel;
    }
}
