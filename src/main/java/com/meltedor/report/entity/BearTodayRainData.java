/*
 * Holds one station's rain record as string fields, each set to an empty string in the constructor
 * so none starts null. Only DATE is interpreted here: get_dataTime turns it into a Date.
 */
package com.meltedor.report.entity;

import com.meltedor.report.utility.BearFunction;

import java.util.Date;

public class BearTodayRainData
{
    public String STNO;
    public String locationName;
    public String CITY;
    public String TOWN;
    public String lat;
    public String lon;
    public String DATE;
    public String M10;
    public String H1;
    public String H3;
    public String H6;
    public String H12;
    public String H24;
    public String D1;
    public String D2;
    public String D3;
    public String lv;
    public String TENRAIN;

    public BearTodayRainData()
    {
        STNO = "";
        locationName = "";
        CITY = "";
        TOWN = "";
        lat = "";
        lon = "";
        DATE = "";
        M10 = "";
        H1 = "";
        H3 = "";
        H6 = "";
        H12 = "";
        H24 = "";
        D1 = "";
        D2 = "";
        D3 = "";
        lv = "";
        TENRAIN = "";
    }

    public Date get_dataTime()
    {
        Date tmpDate = null;
        try
        {
            // DATE is first reformatted by BearFunction.getDateTimeString with mode 0, and the
            // result is then parsed by getDateTime.
            String tmpKey = BearFunction.getDateTimeString(this.DATE, 0);
            tmpDate = BearFunction.getDateTime(tmpKey);
        } catch (Exception e)
        {
            tmpDate = null;
        }
        return tmpDate;
    }
}
