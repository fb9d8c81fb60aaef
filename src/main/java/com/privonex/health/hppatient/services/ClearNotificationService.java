package com.privonex.health.hppatient.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Keeps the ongoing video consultation notification tied to the app: when the app's task is
 * removed (swiped away), the notification is cleared and the service stops.
 */
public class ClearNotificationService extends Service {

    public static final int NOTIFICATION_ID = 1001;

    /** Gives the bound screen the running service. */
    public static class ClearBinder extends Binder {
        public final Service service;

        public ClearBinder(Service service) {
            this.service = service;
        }
    }

    private final IBinder binder = new ClearBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        clearNotification();
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        clearNotification();
        super.onDestroy();
    }

    private void clearNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
