/*
 * Turns incoming push data messages into tappable system notifications and keeps the device's
 * messaging token in preferences. Each message's "context" JSON is read for a linkToContext
 * object, whose module and action pick a routing label and an id; a GCMModel is then built field
 * by field or mapped whole from linkToContext by the app's object mapper. showNotification opens
 * the home screen when an auth token is stored, or the login screen otherwise, passing label, id,
 * model and dependent id as extras. The dependentPatientId field is shared state:
 * onMessageReceived must set it before calling showNotification, which reads it. The
 * "notification" module stores its JSON and refreshes badges instead of posting.
 */
package com.privonex.health.hppatient.firebase_service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.home.login_flow.LoginPageWithSingleField;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.GCMModel;

import java.io.IOException;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Channel id used on Android O and later; creating a channel that already exists with this id
     * does not add a second one, so calling it for every notification is harmless.
     */
    public String channelId = "my_channel_01";
    /**
     * This is reset for each message and set only when the message carries dependentPatientId.
     */
    public String dependentPatientId = "";

    /**
     * Only the data payload produces notifications; the notification payload is only logged. Any
     * exception thrown while parsing or dispatching is caught by the outer catch, and then nothing
     * is posted for that message.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        print.v("MyGcmListenerService", "FCM From: " + remoteMessage);


        // An empty data map skips all routing, so a notification-only message posts nothing from
        // here.
        if (remoteMessage.getData().size() > 0) {
            print.v("MyGcmListenerService", "FCM Message data message: " + remoteMessage.getData().get("message"));
            print.v("MyGcmListenerService", "FCM Message data title: " + remoteMessage.getData().get("title"));
            print.v("MyGcmListenerService", "FCM Message data context: " + remoteMessage.getData().get("context"));

            String context = remoteMessage.getData().get("context");
            String title = remoteMessage.getData().get("title");
            String message = remoteMessage.getData().get("message");
            // The field lives on the service instance across messages, and showNotification reads
            // it instead of taking a parameter, so it must be cleared before parsing.
            dependentPatientId = "";

            try {
                // A context string that is not valid JSON makes this constructor throw, and the
                // outer catch drops the message.
                JSONObject jsonObject = new JSONObject(context);

                // Without linkToContext the message still shows, but with an empty module, empty
                // id and null model (see the else branch at the end).
                if (Utils.checkHasOrNull(jsonObject, "linkToContext")) {
                    JSONObject linkToContext = jsonObject.optJSONObject("linkToContext");
                    // Missing keys default to an empty string, so the equalsIgnoreCase checks
                    // below never see null and an absent module falls through to the generic
                    // branch.
                    String module = Utils.checkHasOrNull(linkToContext, "module") ? linkToContext.optString("module") : "";
                    String action = Utils.checkHasOrNull(linkToContext, "action") ? linkToContext.optString("action") : "";
                    if (Utils.checkHasOrNull(linkToContext, "dependentPatientId"))
                        dependentPatientId = linkToContext.optString("dependentPatientId");

                    // Module and action are compared case-insensitively. Example: module
                    // "Appointment", action "viewAppointment", appointmentType "2" gives label
                    // "VIDEO_CONSULTATION" with appointmentId as the ID extra.
                    if (module.equalsIgnoreCase("appointment")) {

                        if (action.equalsIgnoreCase("viewappointment")) {
                            String appointmentId = Utils.checkHasOrNull(linkToContext, "appointmentId") ? linkToContext.optString("appointmentId") : "";
                            String appointmentType = Utils.checkHasOrNull(linkToContext, "appointmentType") ? linkToContext.optString("appointmentType") : "";

                            // Only types "1" and "2" post anything; any other appointmentType, or
                            // another action, drops the message silently.
                            if (appointmentType.equalsIgnoreCase("1")) {

                                GCMModel gcmModel = new GCMModel();

                                showNotification(message, title, "MY_APPOINTMENTS", appointmentId, gcmModel);
                            } else if (appointmentType.equalsIgnoreCase("2")) {
                                GCMModel gcmModel = new GCMModel();
                                showNotification(message, title, "VIDEO_CONSULTATION", appointmentId, gcmModel);
                            }
                        }
                    }
                    else if (module.equalsIgnoreCase("question")) {
                        if (action.equalsIgnoreCase("viewquestion")) {

                            // Unlike most branches, this model is filled field by field, so only
                            // questionId, action and packageId reach it.
                            GCMModel gcmModel = new GCMModel();

                            String questionId = "";
                            if (Utils.checkHasOrNull(linkToContext, "questionId")) {
                                questionId = linkToContext.optString("questionId");
                                gcmModel.setQuestionId(questionId);
                            }
                            String questionType = Utils.checkHasOrNull(linkToContext, "questionType") ? linkToContext.optString("questionType") : "";
                            if (Utils.checkHasOrNull(linkToContext, "action")) {
                                gcmModel.setAction(linkToContext.optString("action"));
                            }
                            if (Utils.checkHasOrNull(linkToContext, "packageId")) {
                                gcmModel.setPackageId(linkToContext.optString("packageId"));
                            }

                            // Only question types "1" and "5" post; other types are parsed and
                            // then dropped.
                            if (questionType.equalsIgnoreCase("1") || questionType.equalsIgnoreCase("5")) {
                                showNotification(message, title, "HEALTH_QUESTIONS", questionId, gcmModel);
                            }
                        }
                    } else if (module.equalsIgnoreCase("z")) {
                        if (action.equalsIgnoreCase("viewitem") && (action.equalsIgnoreCase("item") || action.equalsIgnoreCase("viewitem"))) {
                            // The item fields go into the model, while itemId is passed separately
                            // and becomes the ID extra.
                            String itemId = Utils.checkHasOrNull(linkToContext, "itemId") ? linkToContext.optString("itemId") : "";
                            String profileId = Utils.checkHasOrNull(linkToContext, "profileId") ? linkToContext.optString("profileId") : "";
                            String itemType = Utils.checkHasOrNull(linkToContext, "itemType") ? linkToContext.optString("itemType") : "";
                            String itemUrl = Utils.checkHasOrNull(linkToContext, "itemUrl") ? linkToContext.optString("itemUrl") : "";

                            GCMModel gcmModel = new GCMModel();
                            gcmModel.setItemType(itemType);
                            gcmModel.setProfileId(profileId);
                            gcmModel.setItemUrl(itemUrl);
                            showNotification(message, title, "HEALTH_NETWORK", itemId, gcmModel);
                        }
                    } else if (module.equalsIgnoreCase("tracker")) {
                        // Mapping errors are caught here, so a bad tracker payload is logged and
                        // no notification is posted, without reaching the outer catch.
                        try {
                            GCMModel gcmModel;
                            print.v("VALUE", "20Dce2017  linkToContext " + linkToContext.toString());
                            // The whole linkToContext is mapped into the model; trackerEntryId is
                            // read only for the log line, and the ID extra stays empty.
                            gcmModel = AppController.getObjectMapper().readValue(linkToContext.toString(), GCMModel.class);
                            String trackerEntryId = gcmModel.getTrackerEntryId();
                            print.v("VALUE", "20Dce2017  TrackerEntryId " + trackerEntryId);
                            showNotification(message, title, "TRACKER", "", gcmModel);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if ("medicalreport".equalsIgnoreCase(module)) {
                        try {
                            GCMModel gcmModel = AppController.getObjectMapper().readValue(linkToContext.toString(), GCMModel.class);

                            print.v("VALUE", "20Dce2017  reportId " + gcmModel.getReportId());
                            showNotification(message, title, "MEDICAL_REPORT", "", gcmModel);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if (module.equalsIgnoreCase("logconsultation")) {

                        // This branch and the next three have no local try, so a mapping
                        // IOException goes to the outer catch and no notification is posted.
                        GCMModel gcmModel = AppController.getObjectMapper().readValue(linkToContext.toString(), GCMModel.class);
                        showNotification(message, title, "LOGCONSULTATION", "", gcmModel);

                    } else if (module.equalsIgnoreCase("patientFeedback")) {

                        GCMModel gcmModel = AppController.getObjectMapper().readValue(linkToContext.toString(), GCMModel.class);
                        // optString returns an empty string when the key is absent, so the ID
                        // extra is never null here.
                        String feedBackId = linkToContext.optString("patientFeedbackId");
                        showNotification(message, title, "patientFeedback", feedBackId, gcmModel);
                    } else if (module.equalsIgnoreCase("healthjournal")) {

                        GCMModel gcmModel = AppController.getObjectMapper().readValue(linkToContext.toString(), GCMModel.class);
                        String creatorId = "";
                        if (Utils.checkHasOrNull(linkToContext, "creatorId")) {
                            creatorId = linkToContext.optString("creatorId");
                        }

                        showNotification(message, title, "HEALTHJOURNAL", creatorId, gcmModel);

                    } else if (module.equalsIgnoreCase("remoteMonitoring")) {
                        try {
                            GCMModel gcmModel;
                            print.v("VALUE", "20Dce2017  linkToContext " + linkToContext.toString());
                            gcmModel = AppController.getObjectMapper().readValue(linkToContext.toString(), GCMModel.class);

                            showNotification(message, title, "MONITORING", "", gcmModel);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if (module.equalsIgnoreCase("credit")) {
                        try {
                            GCMModel gcmModel;
                            print.v("VALUE", "20Dce2017  linkToContext " + linkToContext.toString());
                            gcmModel = AppController.getObjectMapper().readValue(linkToContext.toString(), GCMModel.class);

                            showNotification(message, title, "CREDIT", "", gcmModel);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if (module.equalsIgnoreCase("blog") || module.equalsIgnoreCase("HealthPost") || module.equalsIgnoreCase("HealthTip")) {

                        // The three content modules share one branch; only the id key differs by
                        // module.
                        GCMModel gcmModel = AppController.getObjectMapper().readValue(linkToContext.toString(), GCMModel.class);

                        // Example: module "HealthTip" with healthTipId "42" gives ID "42"; the
                        // module text itself, in its received case, becomes the MODULE extra
                        // instead of a fixed label.
                        String id = "";
                        if (module.equalsIgnoreCase("HealthTip")) {
                            if (Utils.checkHasOrNull(linkToContext, "healthTipId")) {
                                id = linkToContext.optString("healthTipId");
                            }
                        }
                        if (module.equalsIgnoreCase("HealthPost")) {
                            if (Utils.checkHasOrNull(linkToContext, "postId")) {
                                id = linkToContext.optString("postId");
                            }
                        }
                        if (module.equalsIgnoreCase("blog")) {
                            if (Utils.checkHasOrNull(linkToContext, "blogId")) {
                                id = linkToContext.optString("blogId");
                            }
                        }
                        showNotification(message, title, module, id, gcmModel);
                    }else if (module.equalsIgnoreCase("carepackage")) {
                        try {
                            GCMModel gcmModel;
                            print.v("VALUE", "20Dce2017  linkToContext " + linkToContext.toString());
                            gcmModel = AppController.getObjectMapper().readValue(linkToContext.toString(), GCMModel.class);
                            String trackerEntryId = gcmModel.getTrackerEntryId();
                            print.v("VALUE", "20Dce2017  TrackerEntryId " + trackerEntryId);
                            showNotification(message, title, "ADHERENCEREMINDER", "", gcmModel);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    else if (module.equalsIgnoreCase("notification")) {
                        // No system notification is posted for this module; the JSON is stored and
                        // badges are refreshed only when a home screen instance exists.
                        AppPreference.setNotificationJSON(linkToContext.toString(),this);

                        if (ContinuousCareHome.getContinuousCareHome() != null)
                            ContinuousCareHome.getContinuousCareHome().setNotificationBubbles();

                    } else {
                        // Unrecognised modules still post a plain notification with empty routing
                        // and a null model.
                        showNotification(message, title, "", "", null);
                    }
                } else {
                    showNotification(message, title, "", "", null);
                }

            } catch (Exception w) {
                w.printStackTrace();
            }
        }

        // Notification-payload content is logged here but never shown by this method.
        if (remoteMessage.getNotification() != null) {
            print.v("MyGcmListenerService", "FCM Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * from becomes the MODULE extra and offset the ID extra; gcmModel may be null for generic
     * messages. The target activity depends on whether an auth token is stored.
     */
    public final void showNotification(String Message, String title, String from, String offset, GCMModel gcmModel) {
        print.v("VALUE", "29Jul2015  Message  " + Message);
        // The current time in milliseconds, truncated to int, is used both as the PendingIntent
        // request code and as the notification id. Each post therefore gets its own intent and
        // does not replace earlier notifications, unless two land in the same millisecond.
        int notificationId = (int) System.currentTimeMillis();
        String authToken = AppPreference.getAuthToken(this);
        Intent intent;

        // A non-empty stored auth token is treated as a signed-in user and routes the tap to the
        // home screen.
        if (authToken.length() != 0) {
            intent = new Intent(this, ContinuousCareHome.class);
            try {
                // Refreshes the unread count through the current home instance; any exception is
                // swallowed so the notification is still posted.
                BaseActivity.getunreadCount(ContinuousCareHome.getContinuousCareHome());
            } catch (Exception e) {
            }
        } else {
            // Keep the push so it can be handled after login
            if(!dependentPatientId.equals("")){
                // The push is saved as one comma-joined string in the order module, id, model,
                // dependent id, and only when a dependent id came with the message.
                AppPreference.savePushNotification(this,from+","+offset+","+gcmModel+","+dependentPatientId);
            }
            intent = new Intent(this, LoginPageWithSingleField.class);
        }

        // Both targets receive the same extras, so routing data survives the login detour.
        intent.putExtra("IS_NOTIFICATION", true);
        intent.putExtra("MODULE", from);
        intent.putExtra("ID", offset);
        intent.putExtra("MODEL", gcmModel);
        intent.putExtra("patientUUID", dependentPatientId);
        intent.putExtra("message", Message);
        // CLEAR_TOP brings an existing instance of the target activity forward instead of stacking
        // another copy on top of it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Android 12 and later require an explicit mutability flag; IMMUTABLE keeps the extras
        // fixed once the PendingIntent is created.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId /* Request code */, intent, PendingIntent.FLAG_IMMUTABLE);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

         // The builder is created without a channel; on O and later the channel is attached below,
         // before build.
         NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.cc__trans)
                .setContentTitle(title)
                 .setColor(Utils.getColor(AppController.getAppContext(), R.color.app_logo_color))
                .setContentText(Message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                 .setStyle(new NotificationCompat.BigTextStyle()
                         .bigText(Message))
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O a notification without a registered channel is not shown, so the channel
        // is created and attached here.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel mChannel = new NotificationChannel(channelId, getResources().getString(R.string.app_name_cc), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(mChannel);
            notificationBuilder.setChannelId(channelId);
        }
        // Posts under the same time-based id as the request code, so each message gets its own
        // notification entry.
        notificationManager.notify(notificationId /* ID of notification */, notificationBuilder.build());



    }

    /**
     * Called with a new messaging token. It asks asynchronously for the installation id, which is
     * stored only if that task succeeds, and then stores the token right away without waiting for
     * that task.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);

        try {
            // The installation id is stored once the id task succeeds. Errors are caught so
            // the token below is still stored.
            FirebaseInstallations.getInstance().getId().addOnSuccessListener(new OnSuccessListener<String>() {
                @Override
                public void onSuccess(String installationId) {
                    // Runs later on task success, so the installation id may be stored after the
                    // token has already been saved.
                    AppPreference.setFirebaseInstanceId(installationId, MyFirebaseMessagingService.this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The token is logged and written to preferences through AppPreference.setGCMToken.
        print.v("MyGcmListenerService", "07Mar2016 FCM " + token);
        AppPreference.setGCMToken(token, this);
        print.d("sendRegistrationToServer", token);
        AppPreference.setGCMToken(token, this);
    }
}
