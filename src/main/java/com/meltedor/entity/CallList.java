/*
 * Holds one call record as seven String fields with get/set pairs; values are stored and returned
 * exactly as given, with no parsing or checks. The record keeps two city code fields, one named
 * for the incoming line and one plain, set and read independently of each other.
 */
package com.meltedor.entity;

public class CallList {

    private String CallDate;
    private String CaseNo;
    private String Incominglinecitycode;
    private String Status;
    private String MapUrl;
    /**
     * citycode and cityname are kept separately, so nothing here keeps them consistent with each
     * other or with Incominglinecitycode.
     */
    private String citycode;
    private String cityname;


    public String getCallDate() {
        return CallDate;
    }

    public void setCallDate(String callDate) {
        CallDate = callDate;
    }

    public String getCaseNo() {
        return CaseNo;
    }

    public void setCaseNo(String caseNo) {
        CaseNo = caseNo;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getMapUrl() {
        return MapUrl;
    }

    public void setMapUrl(String mapUrl) {
        MapUrl = mapUrl;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getIncominglinecitycode() {
        return Incominglinecitycode;
    }

    public void setIncominglinecitycode(String incominglinecitycode) {
        Incominglinecitycode = incominglinecitycode;
    }
}
