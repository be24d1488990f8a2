/*
 * Builds a trail's route as a JTS MultiLineString from coordinate text, alongside its name,
 * separate lng/lat Strings and a kml String. Each setCoordinates call parses one run of "x,y"
 * pairs into a LineString and appends it, and getMultiLineString combines all appended lines on
 * its first call and caches the result. All segments should therefore be added before that first
 * call.
 */
package com.meltedor.entity;

import java.util.ArrayList;
import java.util.List;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.MultiLineString;
import org.locationtech.jts.geom.PrecisionModel;
import org.locationtech.jts.geom.impl.CoordinateArraySequenceFactory;

public class Trail {
    /**
     * lng and lat are plain Strings, unrelated to the parsed geometry.
     */
    private String trailname, lng, lat, kml;
    private MultiLineString multiLineString;
    /**
     * Geometries carry SRID 4326 with a floating precision model.
     */
    private GeometryFactory geometryFactory = new GeometryFactory(new PrecisionModel(), 4326, CoordinateArraySequenceFactory.instance());
    private List<LineString> lineStrings = new ArrayList<>();

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getTrailname() {
        return trailname;
    }

    public void setTrailname(String trailname) {
        this.trailname = trailname;
    }

    /**
     * Pairs are split on whitespace and each on a comma; a pair without a comma throws
     * ArrayIndexOutOfBoundsException, a non-number throws NumberFormatException, and the first
     * number becomes x.
     */
    public void setCoordinates(String coordinateStr) {
        String[] coordinatePairs = coordinateStr.trim().split("\\s+");

        Coordinate[] coordinates = new Coordinate[coordinatePairs.length];
        for (int i = 0; i < coordinatePairs.length; i++) {
            String[] latLon = coordinatePairs[i].split(",");
            double lat = Double.parseDouble(latLon[0]);
            double lon = Double.parseDouble(latLon[1]);
            coordinates[i] = new Coordinate(lat, lon);
        }

        // JTS rejects a line of exactly one point with IllegalArgumentException; zero or two-plus
        // points are accepted.
        lineStrings.add(geometryFactory.createLineString(coordinates));
    }

    public MultiLineString getMultiLineString() {
        // Lines appended after the first build are ignored until setMultiLineString(null) clears
        // the cache.
        if (this.multiLineString != null) {
            return multiLineString;
        }

        // With no lines appended this yields an empty MultiLineString.
        this.multiLineString = geometryFactory.createMultiLineString(lineStrings.toArray(new LineString[0]));

        return this.multiLineString;
    }

    public void setMultiLineString(MultiLineString multiLineString) {
        this.multiLineString = multiLineString;
    }

    public String getKml() {
        return kml;
    }

    public void setKml(String kml) {
        this.kml = kml;
    }
}
