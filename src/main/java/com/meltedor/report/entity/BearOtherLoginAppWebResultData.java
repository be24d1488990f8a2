/*
 * Login result holding source, token, name and email, all empty by default.
 */
package com.meltedor.report.entity;

public class BearOtherLoginAppWebResultData {
    public String source = "";
    public String token = "";
    public String name = "";
    public String email = "";
}
