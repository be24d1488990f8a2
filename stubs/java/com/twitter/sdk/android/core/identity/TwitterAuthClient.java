/*
 * Stand-in of Twitter Kit (com.twitter.sdk.android.core) for this build: the SDK is not served by
 * Maven Central (twitter-core 3.3.0 tried). A plain stand-in of a sign-in service, not a rebuild:
 * authorize answers as a user who cancelled ("Authorize failed."), and nobody is ever signed in.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    public TwitterAuthClient() {
    }

    /** Answers on the main thread as a user who cancelled: failure("Authorize failed."). */
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.failure(new TwitterException("Authorize failed.")));
    }

    /** No login activity is started by the stand-in, so no result belongs to it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
