/*
 * Holds a polyline's points as a single string, empty by default.
 */
package com.meltedor.report.entity;

public class BearPolyline {
    public String points="";
}
