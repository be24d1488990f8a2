/*
 * One news entry; getStartTime returns the raw start_time text, empty until set, without parsing
 * it.
 */
package com.meltedor.report.entity;

public class BearNewsItemData {
    public String id = "";
    public String dn_sn = "";
    public String title = "";
    public String meno = "";
    public String dept_name = "";
    public String url = "";
    public String start_time = "";
    public String type_name = "";

    public String getStartTime(){

        return start_time;
    }
}
