/*
 * Stand-in of Twitter Kit (com.twitter.sdk.android.core) for this build: the SDK is not served by
 * Maven Central (twitter-core 3.3.0 tried). A plain stand-in of a sign-in service, not a rebuild:
 * authorize answers as a user who cancelled ("Authorize failed."), and nobody is ever signed in.
 */
package com.twitter.sdk.android.core;

/** The app's consumer key and secret. */
public class TwitterAuthConfig {
    final String consumerKey;
    final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
