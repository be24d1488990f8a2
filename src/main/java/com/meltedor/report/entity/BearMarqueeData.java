/*
 * Marquee message record; each field starts as an empty string rather than null.
 */
package com.meltedor.report.entity;

public class BearMarqueeData {
    public String id = "";
    public String title = "";
    public String meno = "";
    public String d_sn = "";
    public String start_time = "";
    public String end_time = "";
    public String url = "";
}
