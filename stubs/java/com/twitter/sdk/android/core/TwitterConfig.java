/*
 * Stand-in of Twitter Kit (com.twitter.sdk.android.core) for this build: the SDK is not served by
 * Maven Central (twitter-core 3.3.0 tried). A plain stand-in of a sign-in service, not a rebuild:
 * authorize answers as a user who cancelled ("Authorize failed."), and nobody is ever signed in.
 */
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {
    final Context context;
    final TwitterAuthConfig authConfig;

    private TwitterConfig(Context context, TwitterAuthConfig authConfig) {
        this.context = context;
        this.authConfig = authConfig;
    }

    public static class Builder {
        private final Context context;
        private TwitterAuthConfig authConfig;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            this.authConfig = authConfig;
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(context, authConfig);
        }
    }
}
