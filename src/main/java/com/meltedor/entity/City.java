/*
 * Builds a city's boundary as a JTS MultiPolygon from coordinate text, alongside plain String
 * attributes. Each setCoordinates call parses one ring of points and, depending on cityname,
 * stores it as a finished Polygon or keeps it as a raw LinearRing. getMultiPolygon later merges
 * the stored polygons, plus for two named cities a polygon built from the last two rings, into one
 * MultiPolygon and caches it. cityname must therefore be set before any setCoordinates call, and
 * all rings must be added before the first getMultiPolygon call.
 */
package com.meltedor.entity;

import java.util.ArrayList;
import java.util.List;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.MultiPolygon;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.geom.PrecisionModel;
import org.locationtech.jts.geom.impl.CoordinateArraySequenceFactory;

public class City {
    private String isweb;
    /**
     * Rings kept apart from polygons; only the two cities named in setCoordinates add to it, and
     * getMultiPolygon reads the last two.
     */
    private List<LinearRing> linearRings = new ArrayList<>();
    /**
     * Every geometry this City creates carries SRID 4326 and uses a floating precision model.
     */
    private GeometryFactory geometryFactory = new GeometryFactory(new PrecisionModel(), 4326, CoordinateArraySequenceFactory.instance());
    private List<Polygon> polygons = new ArrayList<>();
    /**
     * Cached result of getMultiPolygon; null until first built or set.
     */
    private MultiPolygon multiPolygon;
    private String cityname, ip, code, smsnumber, nearcity;

    public String getNearcity() {
        return nearcity;
    }

    public void setNearcity(String nearcity) {
        this.nearcity = nearcity;
    }

    public String getSmsnumber() {
        return smsnumber;
    }

    public void setSmsnumber(String smsnumber) {
        this.smsnumber = smsnumber;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public List<LinearRing> getLinearRings() {
        return linearRings;
    }

    public void setLinearRings(List<LinearRing> linearRings) {
        this.linearRings = linearRings;
    }

    /**
     * Parses whitespace-separated "x,y" pairs, with the first number becoming the Coordinate's x. A
     * pair without a comma throws ArrayIndexOutOfBoundsException, and a non-number throws
     * NumberFormatException.
     */
    public void setCoordinates(String coordinateStr) {

        // Switching on a null cityname below throws NullPointerException, so setCityname must run
        // first. Splitting on runs of whitespace after trim lets pairs be separated by spaces,
        // tabs or newlines.
        String[] coordinatePairs = coordinateStr.trim().split("\\s+");

        Coordinate[] coordinates = new Coordinate[coordinatePairs.length];
        for (int i = 0; i < coordinatePairs.length; i++) {
            String[] latLon = coordinatePairs[i].split(",");
            double lat = Double.parseDouble(latLon[0]);
            double lon = Double.parseDouble(latLon[1]);
            coordinates[i] = new Coordinate(lat, lon);
        }

        // Cities with an enclave keep their rings apart to build a polygon with a hole later
        switch (cityname) {
            case "新北市":
                linearRings.add(geometryFactory.createLinearRing(coordinates));
                break;
            case "嘉義縣":
                // For the second named city, the first eight rings become polygons; from the ninth
                // call on, polygons.size() is 8, so each later ring goes to linearRings instead.
                if (polygons.size() > 7) {
                    linearRings.add(geometryFactory.createLinearRing(coordinates));
                } else {
                    // createPolygon needs a closed ring of at least four points, else JTS throws
                    // IllegalArgumentException.
                    polygons.add(geometryFactory.createPolygon(coordinates));
                }
                break;
            default:
                polygons.add(geometryFactory.createPolygon(coordinates));
        }
    }

    public List<Polygon> getPolygons() {
        return polygons;
    }

    public void setPolygons(List<Polygon> polygons) {
        this.polygons = polygons;
    }

    public MultiPolygon getMultiPolygon() {
        // Once built, the cached value is returned even if setCoordinates has added rings since.
        if (this.multiPolygon != null) {
            return multiPolygon;
        }

        // Copying keeps the hole-bearing polygon out of the polygons field itself.
        List<Polygon> allPolygons = new ArrayList<>(polygons);
        if (cityname.equals("嘉義縣") || cityname.equals("新北市")) {
            // The second-to-last ring is the shell and the last is its hole; with fewer than two
            // rings the get call throws IndexOutOfBoundsException.
            allPolygons.add(geometryFactory.createPolygon(linearRings.get(linearRings.size() - 2), new LinearRing[]{linearRings.get(linearRings.size() - 1)}));

        }

        this.multiPolygon = geometryFactory.createMultiPolygon(allPolygons.toArray(new Polygon[0]));

        return this.multiPolygon;
    }

    public void setMultiPolygon(MultiPolygon multiPolygon) {
        this.multiPolygon = multiPolygon;
    }

    public String getIsweb() {
        return isweb;
    }

    public void setIsweb(String isweb) {
        this.isweb = isweb;
    }
}
