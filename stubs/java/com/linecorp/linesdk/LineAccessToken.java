/*
 * Stand-in of the LINE SDK (com.linecorp.linesdk) for this build: the SDK is not served by Maven
 * Central (linesdk 5.8.1, 5.9.0 tried). A plain stand-in of a sign-in service, not a rebuild: login
 * answers as a user who cancelled, and logout has no session to end.
 */
package com.linecorp.linesdk;

/** Access token of a signed-in user; the stand-in never signs anyone in, so none is made. */
public class LineAccessToken {
    private final String tokenString;

    private LineAccessToken(String tokenString) {
        this.tokenString = tokenString;
    }

    public String getTokenString() {
        return tokenString;
    }
}
