package com.meltedor.entity;

/** One row of the danwr table: a department, its description and its position as text. */
public class DanwrList {

    private String deptname;
    private String description;
    private String longitude;
    private String latitude;

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
