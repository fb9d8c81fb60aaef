package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for firebase-messaging's FirebaseMessaging, not the real library: one instance that
 * hands back the token the messaging service was last given (FirebaseMessagingService.onNewToken);
 * nothing connects to Firebase.
 */
public class FirebaseMessaging {

    public static final String INSTANCE_ID_SCOPE = "FCM";

    public static final FirebaseMessaging instance = new FirebaseMessaging();

    /** The current registration token, or null before one was given. */
    public String token;

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    public Task<Void> deleteToken() {
        token = null;
        return Tasks.forResult(null);
    }
}
