/*
 * Stand-in of the LINE SDK (com.linecorp.linesdk) for this build: the SDK is not served by Maven
 * Central (linesdk 5.8.1, 5.9.0 tried). A plain stand-in of a sign-in service, not a rebuild: login
 * answers as a user who cancelled, and logout has no session to end.
 */
package com.linecorp.linesdk;

/** Permission asked for at login. */
public class Scope {
    public static final Scope PROFILE = new Scope("profile");
    public static final Scope OPENID_CONNECT = new Scope("openid");
    public static final Scope OC_EMAIL = new Scope("email");

    private final String code;

    private Scope(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
