/*
 * Stand-in of Twitter Kit (com.twitter.sdk.android.core) for this build: the SDK is not served by
 * Maven Central (twitter-core 3.3.0 tried). A plain stand-in of a sign-in service, not a rebuild:
 * authorize answers as a user who cancelled ("Authorize failed."), and nobody is ever signed in.
 */
package com.twitter.sdk.android.core;

/** A signed-in user; the stand-in never signs anyone in, so none is made. */
public class TwitterSession {
    private final TwitterAuthToken authToken;

    private TwitterSession(TwitterAuthToken authToken) {
        this.authToken = authToken;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }
}
