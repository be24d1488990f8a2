/*
 * One navigation leg: distance and duration as text/value pairs, start and end addresses with
 * their coordinates, and the ordered steps; no field starts null.
 */
package com.meltedor.report.entity;

import java.util.ArrayList;
import java.util.List;

public class BearNavPath {
    public BearTextValue distance = new BearTextValue();
    public BearTextValue duration = new BearTextValue();
    public String start_address = "";
    public BearLatLng start_location = new BearLatLng();
    public String end_address = "";
    public BearLatLng end_location = new BearLatLng();
    public List<BearStepsPath> steps = new ArrayList<>();

}
