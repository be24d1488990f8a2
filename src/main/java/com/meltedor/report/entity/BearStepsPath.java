/*
 * Holds one step of a route: its distance and duration as text/value pairs, start and end
 * coordinates, maneuver, travel mode, HTML instruction text and the step's polyline.
 */
package com.meltedor.report.entity;

public class BearStepsPath
{
    public BearTextValue distance;
    public BearTextValue duration;
    public BearLatLng start_location;
    public BearLatLng end_location;
    public String maneuver;
    public String travel_mode;
    public String html_instructions;
    public BearPolyline polyline;

    public BearStepsPath()
    {
        // Every field starts non-null, with nested objects created and strings empty, so readers
        // can use a partly filled step without null checks.
        this.distance = new BearTextValue();
        this.duration = new BearTextValue();
        this.start_location = new BearLatLng();
        this.end_location = new BearLatLng();
        this.maneuver = "";
        this.travel_mode = "";
        this.html_instructions = "";
        this.polyline = new BearPolyline();
    }
}
