/*
 * Holds one location's weather record entirely as string fields, each set to an empty string in
 * the constructor so a reader never meets null.
 */
package com.meltedor.report.entity;

public class BearTodayWeatherData
{
    public String locationName;
    public String DATE;
    public String T_LONG;
    public String T_LAT;
    public String T;
    public String Wx;
    public String PoP;
    public String WS;
    public String WxTxt;
    public String WxTxt2;
    public String AQI;
    public String UVI;

    public BearTodayWeatherData()
    {
        locationName = "";
        DATE = "";
        T_LONG = "";
        T_LAT = "";
        T = "";
        Wx = "";
        PoP = "";
        WS = "";
        WxTxt = "";
        WxTxt2 = "";
        AQI = "";
        UVI = "";
    }
}
