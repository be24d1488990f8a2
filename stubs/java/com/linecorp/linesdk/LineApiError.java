/*
 * Stand-in of the LINE SDK (com.linecorp.linesdk) for this build: the SDK is not served by Maven
 * Central (linesdk 5.8.1, 5.9.0 tried). A plain stand-in of a sign-in service, not a rebuild: login
 * answers as a user who cancelled, and logout has no session to end.
 */
package com.linecorp.linesdk;

/** Error detail of a login that did not succeed. */
public class LineApiError {
    private final String message;

    public LineApiError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "LineApiError{message='" + message + "'}";
    }
}
