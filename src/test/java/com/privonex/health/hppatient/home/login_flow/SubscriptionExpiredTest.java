/*
 * Checks that the login page hands off to the subscription-expired screen when the stub store
 * marks an organisation as vpRestricted. The first test does this for organisation 1; the second
 * does it for organisation 2 after that organisation is saved as the chosen app id. No user input
 * is needed, because building the login page is enough to start the check and the resulting screen
 * change.
 */
package com.privonex.health.hppatient.home.login_flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.home.VPSubscriptionExpiredActivity;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.testutil.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServer;

/** The server says the organisation's subscription has ended: the login page gives way to the expired screen. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionExpiredTest {

    @Test
    public void endedSubscriptionShowsTheExpiredScreen() throws Exception {
        Store store = StubServer.start().store;
        // Flags organisation 1, whose name and contact address the expired message is then
        // expected to show.
        store.find("organizations", "id", "1").put("vpRestricted", true);
        Robolectric.buildActivity(LoginPageWithSingleField.class).setup();
        // A one-element array holds the intent because the lambda can only capture effectively
        // final locals, and each poll of nextStarted consumes what it returns.
        Intent[] next = new Intent[1];
        assertTrue(Waits.until(() -> (next[0] = LoginFlowTest.nextStarted()) != null));
        assertEquals(VPSubscriptionExpiredActivity.class.getName(), next[0].getComponent().getClassName());
        // The clear-task flag must be set, so the screens beneath the expired screen in its task
        // are cleared when it starts.
        assertTrue((next[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        VPSubscriptionExpiredActivity page = Robolectric.buildActivity(VPSubscriptionExpiredActivity.class, next[0]).setup().get();
        String message = ((TextView) page.findViewById(R.id.textMessage)).getText().toString();
        // Passing the message as the assertion text shows what was displayed if either part is
        // missing.
        assertTrue(message, message.contains("Riverside Clinic") && message.contains("care@riverside.example"));
    }

    @Test
    public void theChosenOrganisationsEndedSubscriptionShowsTheExpiredScreen() throws Exception {
        Store store = StubServer.start().store;
        store.find("organizations", "id", "2").put("vpRestricted", true);
        // (as choosing that organisation's account leaves it: ChooseAccountActivity.chooseVP)
        AppPreference.setCustomAppID("2", RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(LoginPageWithSingleField.class).setup();
        Intent[] next = new Intent[1];
        assertTrue(Waits.until(() -> (next[0] = LoginFlowTest.nextStarted()) != null));
        assertEquals(VPSubscriptionExpiredActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
