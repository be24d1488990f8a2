/*
 * Stored route with id, name, distance text and the ordered coordinates of its path.
 */
package com.meltedor.report.entity;

import java.util.ArrayList;

public class BearOfflineNavRouteData {
    public String id = "";
    public String name = "";
    public String distance = "";
    public ArrayList<BearLatLng> points = new ArrayList<>();
}
