/*
 * Shelter or hospital entry; every field, coordinates lon and lat included, is a string that
 * starts empty.
 */
package com.meltedor.report.entity;

public class BearShelterHospitalData {

    public String ename = "";
    public String name = "";
    public String typename = "";
    public String lon = "";
    public String lat = "";
    public String url = "";
    public String address = "";
    public String note = "";
    public String note1 = "";
}
