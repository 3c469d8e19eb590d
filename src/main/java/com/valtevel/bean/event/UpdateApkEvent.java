/*
 * Carries a URL string and an int type; the constructor takes the URL first, then the type.
 */
package com.valtevel.bean.event;

public class UpdateApkEvent {
    private static final String TAG = "UpdateApkEvent";
    public int type;
    public String apkUrl;
    public UpdateApkEvent(String url,int type){
        apkUrl = url;
        this.type = type;
    }
}
