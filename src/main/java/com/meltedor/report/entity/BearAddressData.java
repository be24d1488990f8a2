package com.meltedor.report.entity;

/**
 * Plain holder of address parts, their IDs and status values, all starting as empty strings rather
 * than null.
 */
public class BearAddressData {

    public String City = "";

    public String Town = "";

    public String Village = "";

    public String Zip = "";

    public String Code = "";

    public String statusCode = "";

    public String Status ="";

    public String CityID = "";

    public String TownID = "";
}
