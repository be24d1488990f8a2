/*
 * Login reply: success as text, a message, token, name and email.
 */
package com.meltedor.report.entity;

public class BearOtherLoginAppResponseData {
    public String Success = "";
    public String sReturnMsg = "";
    public String token = "";
    public String name = "";
    public String email = "";
}
