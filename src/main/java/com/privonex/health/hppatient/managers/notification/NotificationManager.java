package com.privonex.health.hppatient.managers.notification;

import android.app.Activity;
import android.content.Intent;

import com.privonex.health.hppatient.R;

import java.io.Serializable;

/**
 * Reads the extras a push notification put on the intent that opened a screen and tells the
 * screen which page the notification belongs to.
 */
public class NotificationManager {

    /** Told about the notification that opened the screen. */
    public interface NotificationHandler {
        void notificationHandlerCallBack(NotificationModel model);
    }

    /** The notification's module, item id, patient, message and the home page showing it. */
    public static class NotificationModel {
        private final String module;
        private final String id;
        private final String patientUUID;
        private final String message;
        private final Serializable model;
        private final int pageCount;

        public NotificationModel(String module, String id, String patientUUID, String message, Serializable model, int pageCount) {
            this.module = module;
            this.id = id;
            this.patientUUID = patientUUID;
            this.message = message;
            this.model = model;
            this.pageCount = pageCount;
        }

        public String getModule() {
            return module;
        }

        public String getId() {
            return id;
        }

        public String getPatientUUID() {
            return patientUUID;
        }

        public String getMessage() {
            return message;
        }

        public Serializable getModel() {
            return model;
        }

        /** The menu item id of the home page for the module, 0 when none. */
        public int getPageCount() {
            return pageCount;
        }
    }

    private final Activity activity;

    public NotificationManager(Activity activity) {
        this.activity = activity;
    }

    /** Calls the handler when the screen was opened from a notification; otherwise nothing. */
    public void getIntentExtras(NotificationHandler handler) {
        Intent intent = activity.getIntent();
        if (intent == null || !intent.getBooleanExtra("IS_NOTIFICATION", false)) {
            return;
        }
        String module = intent.getStringExtra("MODULE");
        NotificationModel model = new NotificationModel(module, intent.getStringExtra("ID"),
                intent.getStringExtra("patientUUID"), intent.getStringExtra("message"),
                intent.getSerializableExtra("MODEL"), pageFor(module));
        intent.removeExtra("IS_NOTIFICATION");
        handler.notificationHandlerCallBack(model);
    }

    /** The home page of a module: records, consultations, monitoring or the health network. */
    static int pageFor(String module) {
        if (module == null) {
            return 0;
        }
        String m = module.toLowerCase(java.util.Locale.ENGLISH);
        if (m.contains("missed") || m.contains("monitor")) {
            return R.id.tabRemoteMonitoring;
        }
        if (m.contains("phr") || m.contains("tracker") || m.contains("review")) {
            return R.id.tabPHR;
        }
        if (m.contains("question") || m.contains("video") || m.contains("appointment") || m.contains("consultation")) {
            return R.id.tabConsultation;
        }
        if (m.contains("blog") || m.contains("network") || m.contains("stream") || m.contains("healthpost") || m.contains("healthtip")) {
            return R.id.tabBlog;
        }
        return 0;
    }
}
