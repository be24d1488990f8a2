/*
 * Stand-in of Twitter Kit (com.twitter.sdk.android.core) for this build: the SDK is not served by
 * Maven Central (twitter-core 3.3.0 tried). A plain stand-in of a sign-in service, not a rebuild:
 * authorize answers as a user who cancelled ("Authorize failed."), and nobody is ever signed in.
 */
package com.twitter.sdk.android.core;

public class Twitter {
    private static volatile TwitterConfig config;

    private Twitter() {
    }

    /** Keeps the configuration; there is no service behind it. */
    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
