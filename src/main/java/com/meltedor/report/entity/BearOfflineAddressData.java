/*
 * Named offline place with a type, description and one coordinate in points.
 */
package com.meltedor.report.entity;

public class BearOfflineAddressData {
    public String id = "";
    public String name = "";
    public String description = "";
    public String type = "";
    public BearLatLng points = new BearLatLng();
}
