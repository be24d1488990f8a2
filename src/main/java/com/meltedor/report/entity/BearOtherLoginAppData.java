/*
 * Fields of a login request from another app; each string defaults to empty.
 */
package com.meltedor.report.entity;

public class BearOtherLoginAppData {
    public String source = "";
    public String token = "";
    public String verifier = "";
    public String authkey = "";
    public String action = "";
    public String atype = "";
    public String times = "";
}
