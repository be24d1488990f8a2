/*
 * Stand-in of the LINE SDK (com.linecorp.linesdk) for this build: the SDK is not served by Maven
 * Central (linesdk 5.8.1, 5.9.0 tried). A plain stand-in of a sign-in service, not a rebuild: login
 * answers as a user who cancelled, and logout has no session to end.
 */
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineIdToken;

/** Outcome of a login: with the stand-in always CANCEL, with no credential and no ID token. */
public class LineLoginResult {
    private final LineApiResponseCode responseCode;
    private final LineApiError errorData;

    LineLoginResult(LineApiResponseCode responseCode, LineApiError errorData) {
        this.responseCode = responseCode;
        this.errorData = errorData;
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    public LineCredential getLineCredential() {
        return null;
    }

    public LineIdToken getLineIdToken() {
        return null;
    }

    public LineApiError getErrorData() {
        return errorData;
    }
}
