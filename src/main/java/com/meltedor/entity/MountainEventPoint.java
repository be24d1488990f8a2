package com.meltedor.entity;

import app.model.EventPoint;

/**
 * An accident place as SpatialiteHelper reads and writes it: the same record as
 * app.model.EventPoint; its point is "lat,lng".
 */
public class MountainEventPoint extends EventPoint {

    public void setLng(String lng) {
        setLongitude(lng);
    }

    public void setLat(String lat) {
        setLatitude(lat);
    }

    public String getPoint() {
        return getLatitude() + "," + getLongitude();
    }
}
