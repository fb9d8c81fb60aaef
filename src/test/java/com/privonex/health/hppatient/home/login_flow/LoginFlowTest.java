/*
 * Drives the patient sign-in screens under Robolectric against the stub server. The user name goes
 * in on the single-field page, the first of two accounts is tapped, and then the password or a
 * one-time code is entered. The static helpers chooseFirstAccount and passwordPage are reused by
 * the other login-flow tests, which reach the same screens and then check where sign-in leads.
 * Started screens are read from the application's queue of started activities, and each read takes
 * one intent off it.
 */
package com.privonex.health.hppatient.home.login_flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.testutil.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServer;

/** Signing in from the login page: the user name, the account, then the password. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /**
     * Runs before each test so the stub server is up before any screen sends a request.
     */
    @Before
    public void startServer() {
        StubServer.start();
    }

    /**
     * Takes the next intent off the application's queue of started activities, or returns null
     * when the queue is empty. Each call consumes one intent, so callers keep the result instead
     * of calling again.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Login page -> the account chooser (two accounts) -> a tap on the first -> the password page. */
    static LoginPageWithOtpOrPassword passwordPage() throws Exception {
        Intent next = chooseFirstAccount();
        // Fails here if the chosen account leads anywhere but the password page, for example to
        // account verification.
        assertEquals(LoginPageWithOtpOrPassword.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginPageWithOtpOrPassword.class, next).setup().get();
    }

    /** Login page -> the account chooser -> a tap on the first account: the screen it opens. */
    static Intent chooseFirstAccount() throws Exception {
        LoginPageWithSingleField page = Robolectric.buildActivity(LoginPageWithSingleField.class).setup().get();
        page.userNameEditText.setText("anna.patient@example.com");
        page.signinButton.performClick();
        // Sign-in is awaited. The login page finishing is the sign that the answer came back and
        // the next screen was started.
        assertTrue(Waits.until(page::isFinishing));
        Intent choose = nextStarted();
        ChooseAccountActivity chooser = Robolectric.buildActivity(ChooseAccountActivity.class, choose).setup().get();
        RecyclerView list = chooser.accountsRecyclerView.getRecyclerViewCustom();
        // Gives the list a fixed 1000 by 2000 pixel size and lays it out so its rows are bound.
        // Without a layout pass, findViewHolderForAdapterPosition would find no holder for
        // position 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return nextStarted();
    }

    @Test
    public void seededPatientSignsInWithThePasswordAndReachesHome() throws Exception {
        LoginPageWithOtpOrPassword page = passwordPage();
        // The password page's title shows the organisation's name.
        assertEquals("Riverside Clinic", ((android.widget.TextView) page.findViewById(com.privonex.health.hppatient.R.id.inFoTextTitle)).getText().toString());
        page.loginField.setText("Secret#2024");
        page.signinButton.performClick();
        assertTrue(Waits.until(page::isFinishing));
        assertEquals(ContinuousCareHome.class.getName(), nextStarted().getComponent().getClassName());
        // The stored user id "101" and a non-empty token show that the session was saved.
        assertEquals("101", AppPreference.getUserId(page));
        assertFalse(AppPreference.getAuthToken(page).isEmpty());
        // the organisation keeps its patients' adherence, which the care plans then show
        assertEquals("1", AppPreference.getHasAdherence(page));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginPageWithOtpOrPassword page = passwordPage();
        page.loginField.setText("wrong-password");
        page.signinButton.performClick();
        // A wrong password puts the server's message on the field as its error instead of moving
        // on.
        assertTrue(Waits.until(() -> page.loginField.getError() != null));
        assertEquals("The password is not correct.", page.loginField.getError().toString());
        assertFalse(page.isFinishing());
    }

    @Test
    public void oneTimeCodeInsteadOfThePasswordReachesHome() throws Exception {
        // Takes the server's store to look up the code it issues.
        Store store = StubServer.start().store;
        LoginPageWithOtpOrPassword page = passwordPage();
        page.sendCodeText.performClick();
        // Sending the code is awaited through the page's loginSucceeded flag before the code is
        // read from the store.
        assertTrue(Waits.until(() -> page.loginSucceeded));
        String code = store.find("otps", "patientId", "101").getString("otp");
        page.loginField.setText(code);
        page.signinButton.performClick();
        assertTrue(Waits.until(page::isFinishing));
        assertEquals(ContinuousCareHome.class.getName(), nextStarted().getComponent().getClassName());
        // The code's row is removed once it has been used to sign in.
        assertNull(store.find("otps", "patientId", "101"));
    }
}
