/*
 * Carries one region name string, taken from the constructor's name parameter and stored as
 * passed.
 */
package com.valtevel.bean.event;

public class RegionUpdateEvent {
    private static final String TAG = "RegionUpdateEvent";
    public String regionName;

    public RegionUpdateEvent(String name) {
        this.regionName = name;
    }
}
