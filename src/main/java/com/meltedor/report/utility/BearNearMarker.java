/*
 * Pairs a map marker with an index and a distance, and returns the marker's title, or an empty
 * string when no marker is set.
 */
package com.meltedor.report.utility;

import com.google.android.gms.maps.model.Marker;

/**
 * Marker最短距離物件
 */
public class BearNearMarker {
    /** idx */
    public int idx = 0;
    /** distance */
    public float distance = 0;
    /** marker */
    public Marker marker = null;

    /**
     * 取得marker Title
     *
     * @return title title
     */
    public String getTitle(){
        if (marker != null){
            return marker.getTitle();
        }else{
            return "";
        }
    }
}
