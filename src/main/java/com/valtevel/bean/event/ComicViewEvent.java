/*
 * Carries an id and a collect value from the constructor; isPrise is not set there and stays 0
 * until assigned.
 */
package com.valtevel.bean.event;

public class ComicViewEvent {
    private static final String TAG = "ComicViewEvent";
    public int supportId;
    public int isCollect;
    public int isPrise;
    public ComicViewEvent(int supportId ,int isCollect){
        this.supportId = supportId;
        this.isCollect = isCollect;
    }

}
