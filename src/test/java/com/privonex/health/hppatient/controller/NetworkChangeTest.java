/*
 * Checks that a connectivity broadcast reopens the app's socket only while a screen is resumed.
 * The test signs in, stores a socket token and sets up SettingsActivity, then closes the socket
 * and sends CONNECTIVITY_ACTION twice. The first broadcast is sent with the screen resumed and
 * should reopen the socket. The second is sent after the screen is paused and should leave it
 * closed.
 */
package com.privonex.health.hppatient.controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.socket.SocketManager;
import com.privonex.health.hppatient.modules.settings.ui.SettingsActivity;
import com.privonex.health.hppatient.testutil.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest {

    @Test
    public void theScreenInFrontReopensTheSocketWhenTheNetworkComesBack() {
        TestSession.signIn();
        Context app = RuntimeEnvironment.getApplication();
        AppPreference.setSocketToken("socket-token", app);
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class).setup();
        SocketManager socket = AppController.getInstance().getSocket();

        socket.close();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered through the main looper, so the looper is idled before the
        // socket is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(socket.isOpen());

        // Once the screen is paused, the same broadcast must leave the closed socket closed.
        screen.pause();
        socket.close();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(socket.isOpen());
    }
}
