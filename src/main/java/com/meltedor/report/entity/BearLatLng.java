/*
 * Plain holder for one latitude and longitude pair, each starting at 0.0.
 */
package com.meltedor.report.entity;

/*
 *  程式說明： 經緯度座標
 * */
public class BearLatLng {
    public double lat = 0.0;
    public double lng = 0.0;
}
