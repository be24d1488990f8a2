package com.meltedor.entity;

/** One row of the PointsMaintain table: a user-defined place, all as text. */
public class PointsMaintain {

    private String seq;
    private String kind;
    private String latitude;
    private String longitude;
    private String area;
    private String address;
    private String descr;

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }
}
