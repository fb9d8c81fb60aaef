/*
 * Checks logging out from the home screen. With a signed-in session, a drawer item is tapped and
 * its confirmation accepted. The saved token is then cleared at once, the home screen finishes,
 * the login page is started, and the server later stops knowing the token.
 */
package com.privonex.health.hppatient.home.login_flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/** Log out from the home drawer: the login page comes back, the token is gone here and on the server. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logOutReturnsToTheLoginPageAndClearsTheToken() throws Exception {
        Store store = StubServer.start().store;
        // Signs in through the helper and keeps the token, to check at the end that the server
        // dropped it.
        String token = TestSession.signIn();
        // As the login screens do (LoginPageWithOtpOrPassword): the signed-in account is the primary one.
        AppPreference.savePRIMARY_PID(RuntimeEnvironment.getApplication(),
                AppPreference.getUserUUId(RuntimeEnvironment.getApplication()));
        ContinuousCareHome home = Robolectric.buildActivity(ContinuousCareHome.class,
                new Intent(RuntimeEnvironment.getApplication(), ContinuousCareHome.class)).setup().get();
        // Calls the home screen's group-click handler for group 11 directly, with no view, in
        // place of a tap on the drawer.
        home.onGropItemClicked(null, 11);
        FourViewCustomDialog dialog = (FourViewCustomDialog) ShadowDialog.getLatestDialog();
        dialog.positiveView.performClick();
        assertEquals("", AppPreference.getAuthToken(home));
        assertTrue(home.isFinishing());
        Intent next;
        // Other screens may have been started before the login page, so intents are drained until
        // the login page's intent turns up or the queue runs dry.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !LoginPageWithSingleField.class.getName().equals(next.getComponent().getClassName()));
        assertEquals(LoginPageWithSingleField.class.getName(), next.getComponent().getClassName());
        // The server side of the logout completes later, so the test waits until the store no
        // longer maps the token to a patient.
        assertTrue(Waits.until(() -> store.patientForToken(token) == null));
    }
}
