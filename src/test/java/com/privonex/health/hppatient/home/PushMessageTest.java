/*
 * Exercises MyFirebaseMessagingService under Robolectric by feeding it either a RemoteMessage
 * built from a Bundle or a new token, then checking what the app did with it. The two message
 * tests read the posted notification from the shadow NotificationManager and follow its content
 * intent to the ContinuousCareHome screen it opens. The token test checks the token in
 * AppPreference, then checks that it reaches the StubServer's devices table once the home screen
 * starts. In each message, the JSON linkToContext object in the context field names the module
 * that decides where a tap leads.
 */
package com.privonex.health.hppatient.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.privonex.health.hppatient.fragments.TalteVia.ui.fragment.BlogFragmentNew;
import com.privonex.health.hppatient.firebase_service.MyFirebaseMessagingService;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void appointmentPushShowsANotificationThatOpensTheAppointments() {
        TestSession.signIn();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Bundle data = new Bundle();
        data.putString("title", "Appointment");
        data.putString("message", "Your appointment is confirmed.");
        // The context value is JSON inside a string. Per the asserts below, module appointment
        // with action viewappointment must become the MODULE extra MY_APPOINTMENTS, and
        // appointmentId must become the ID extra.
        data.putString("context", "{\"linkToContext\":{\"module\":\"appointment\",\"action\":\"viewappointment\","
                + "\"appointmentId\":\"apt-1\",\"appointmentType\":\"1\"}}");
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must exist, so get(0) below reads the one this message
        // produced.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Your appointment is confirmed.", shadowOf(notification).getContentText().toString());
        // getSavedIntent returns the Intent wrapped in the notification's PendingIntent, so its
        // target and extras can be checked without firing it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ContinuousCareHome.class.getName(), tap.getComponent().getClassName());
        assertEquals("MY_APPOINTMENTS", tap.getStringExtra("MODULE"));
        assertEquals("apt-1", tap.getStringExtra("ID"));
    }

    @Test
    public void healthPostPushOpensTheHomeScreensBlogTab() throws Exception {
        TestSession.signIn();
        Context app = RuntimeEnvironment.getApplication();
        // Copies the signed-in user's UUID into the primary-PID preference before the push
        // arrives; the token test does the same before opening the home screen.
        AppPreference.savePRIMARY_PID(app, AppPreference.getUserUUId(app));
        Bundle data = new Bundle();
        data.putString("title", "Health post");
        data.putString("message", "A new health post.");
        data.putString("context", "{\"linkToContext\":{\"module\":\"HealthPost\",\"postId\":\"post-1\"}}");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tap intent of the first posted notification is handed straight to buildActivity,
        // which reproduces a tap on it.
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        ContinuousCareHome home = Robolectric.buildActivity(ContinuousCareHome.class, tap).setup().get();
        // The instanceof check is also false while fragment is still null, so the condition holds
        // only once the blog fragment is set and attached.
        assertTrue(Waits.settles(() -> home.fragment instanceof BlogFragmentNew && home.fragment.isAdded()));
    }

    @Test
    public void newTokenIsStoredAndSentWhenHomeOpens() throws Exception {
        // The Store is kept so the test can read the device row the app sends.
        Store store = StubServer.start().store;
        TestSession.signIn();
        Context app = RuntimeEnvironment.getApplication();
        AppPreference.savePRIMARY_PID(app, AppPreference.getUserUUId(app));
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("push-token-1");
        // The token is checked in preferences straight after onNewToken, before any screen has
        // run.
        assertEquals("push-token-1", AppPreference.getGCMToken(app));
        // The grant must come before buildActivity below, since setup() runs the home screen's
        // create, start and resume at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(ContinuousCareHome.class, new Intent(app, ContinuousCareHome.class)).setup();
        // Exactly one device row is expected, and index 0 below reads it.
        assertTrue(Waits.until(() -> store.table("devices").length() == 1));
        assertEquals("push-token-1", store.table("devices").getJSONObject(0).optString("gcmToken"));
    }
}
