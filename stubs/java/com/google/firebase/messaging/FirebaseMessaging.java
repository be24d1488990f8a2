/*
 * Stand-in of Firebase Cloud Messaging (com.google.firebase.messaging) for this build: the push
 * service and its servers can't be had here, so this is a plain stand-in of a messaging service,
 * not a rebuild. Its device token is made on this machine (a random UUID, one per process), and it
 * delivers no message by itself.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final String token = UUID.randomUUID().toString();
    private boolean autoInitEnabled;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void setAutoInitEnabled(boolean enable) {
        autoInitEnabled = enable;
    }

    /** The token, at once: there is no server to ask. */
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
