package com.meltedor.report.entity;

import com.google.android.gms.maps.model.LatLng;

/**
 * Holds one navigation step: a position, distance text, a maneuver direction string and the step
 * text. All four are set once in the constructor, exposed only through getters, and have no
 * setters.
 */
public class BearAdapterStepDataItem {
    private String distance, direction,step;
    private LatLng latlng;
    public BearAdapterStepDataItem(LatLng latl, String dist, String dire, String aStep) {
        super();
        latlng = latl;
        distance = dist;
        direction = dire;
        step = aStep;
    }

    public LatLng getLatLng() {
        return latlng;
    }
    public String getDistance() {
        return distance;
    }
    public String getDirection() {
        return direction;
    }

    public String getStep() { return step; }

}
