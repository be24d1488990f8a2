/*
 * Generic reply: success flag, message, code, count and auth flag.
 */
package com.meltedor.report.entity;

public class BearReturnData {
    public boolean Success = false;
    public String sReturnMsg = "";
    public String Code;
    public int count=0;
    public boolean auth = false;
}
