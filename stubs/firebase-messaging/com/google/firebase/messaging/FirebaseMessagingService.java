package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for firebase-messaging's FirebaseMessagingService, not the real library. A plain
 * service: nothing connects to Firebase Cloud Messaging. A message or a new token is delivered by
 * calling onMessageReceived / onNewToken on the service (the app's tests do so); the service keeps
 * the token it was last given.
 */
public class FirebaseMessagingService extends Service {

    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Called for each message; the default does nothing. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called with a new registration token; the default stores it for FirebaseMessaging.getToken. */
    public void onNewToken(String token) {
        FirebaseMessaging.getInstance().token = token;
    }
}
