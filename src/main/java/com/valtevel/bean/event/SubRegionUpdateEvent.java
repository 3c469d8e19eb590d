/*
 * Only the implicit no-argument constructor exists, so regionName starts null until assigned.
 */
package com.valtevel.bean.event;

public class SubRegionUpdateEvent {
    private static final String TAG = "SubRegionUpdateEvent";
    public String regionName;
}
