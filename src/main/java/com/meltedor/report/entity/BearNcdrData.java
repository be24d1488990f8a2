/*
 * Alert record of category, place, note, link and validity times, each defaulting to an empty
 * string.
 */
package com.meltedor.report.entity;

public class BearNcdrData {
    public String CATEGORY = "";
    public String CITY = "";
    public String TOWN = "";
    public String NOTE2 = "";
    public String URL = "";
    public String EFFECTIVE = "";
    public String EXPIRES = "";
}
