/*
 * Carries one RegionBean reference, set by the constructor and kept without copying in a public
 * field.
 */
package com.valtevel.bean.event;

import com.valtevel.bean.RegionBean;

public class LocationRegionEvent {
    private static final String TAG = "LocationRegionEvent";
    public RegionBean regionBean;
    public LocationRegionEvent(RegionBean regionBean){
        this.regionBean = regionBean;
    }
}
