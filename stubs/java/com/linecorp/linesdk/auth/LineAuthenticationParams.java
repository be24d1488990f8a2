/*
 * Stand-in of the LINE SDK (com.linecorp.linesdk) for this build: the SDK is not served by Maven
 * Central (linesdk 5.8.1, 5.9.0 tried). A plain stand-in of a sign-in service, not a rebuild: login
 * answers as a user who cancelled, and logout has no session to end.
 */
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.Scope;

import java.util.ArrayList;
import java.util.List;

/** What a login asks for. */
public class LineAuthenticationParams {
    final List<Scope> scopes;

    private LineAuthenticationParams(List<Scope> scopes) {
        this.scopes = scopes;
    }

    public static class Builder {
        private List<Scope> scopes = new ArrayList<>();

        public Builder scopes(List<Scope> scopes) {
            this.scopes = new ArrayList<>(scopes);
            return this;
        }

        public LineAuthenticationParams build() {
            return new LineAuthenticationParams(scopes);
        }
    }
}
