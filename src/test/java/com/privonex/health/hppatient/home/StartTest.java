/*
 * Covers the splash screen and the single-field login page, with StubServer started before each
 * test. The splash test advances the main looper by SPLASH_TIME_OUT and reads which screen was
 * started. The login tests type into userNameEditText and click signinButton. They judge the
 * outcome by responseReceived, by isFinishing and by the next started Intent.
 */
package com.privonex.health.hppatient.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.dialog.MandatoryUpdateDialog;
import com.privonex.health.hppatient.home.login_flow.ChooseAccountActivity;
import com.privonex.health.hppatient.home.login_flow.LoginPageWithSingleField;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.testutil.Waits;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void startServer() {
        // Runs before every test, so the login page's requests always have a server to answer
        // them.
        StubServer.start();
    }

    private static Intent nextStarted() {
        // getNextStartedActivity removes the Intent it returns from the queue, so a repeat call
        // gives the next one. A null result means nothing (more) was started, which the tests
        // below use as proof that the page stayed put.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void launcherOpensTheLoginPageWithoutAToken() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // idleFor moves the main looper's clock forward by exactly the splash delay, which runs
        // the delayed start of the next screen without any real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_TIME_OUT));
        assertEquals(LoginPageWithSingleField.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void seedsMandatoryVersionLeavesTheLoginPageFree() throws Exception {
        LoginPageWithSingleField page = Robolectric.buildActivity(LoginPageWithSingleField.class).setup().get();
        // The organisation id arrives asynchronously. Once it is non-empty the start-up exchange
        // has completed, so the absence of a mandatory-update dialog below means something rather
        // than being checked too early.
        assertTrue(Waits.until(() -> !AppPreference.getOrganizationId(page).isEmpty()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof MandatoryUpdateDialog);
        assertTrue(page.signinButton.isShown());
    }

    @Test
    public void seededPatientIsFoundAndChoosesAnAccount() throws Exception {
        LoginPageWithSingleField page = Robolectric.buildActivity(LoginPageWithSingleField.class).setup().get();
        page.userNameEditText.setText("anna.patient@example.com");
        page.signinButton.performClick();
        assertTrue(Waits.until(() -> page.isFinishing()));
        Intent next = nextStarted();
        assertEquals(ChooseAccountActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("USERAUTH"));
    }

    @Test
    public void unknownUserNameGetsTheServersErrorAndStays() throws Exception {
        LoginPageWithSingleField page = Robolectric.buildActivity(LoginPageWithSingleField.class).setup().get();
        page.userNameEditText.setText("nobody@example.com");
        page.signinButton.performClick();
        // responseReceived is still false right after the click, which shows the request is
        // asynchronous; the wait below then covers the server's error reply.
        assertFalse(page.responseReceived);
        assertTrue(Waits.until(() -> page.responseReceived));
        assertFalse(page.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void emptyFieldIsRefusedWithoutARequest() {
        LoginPageWithSingleField page = Robolectric.buildActivity(LoginPageWithSingleField.class).setup().get();
        page.userNameEditText.setText("  ");
        page.signinButton.performClick();
        // Here responseReceived is already true with no wait, so the blank (whitespace-only) name
        // is refused locally and no request goes out.
        assertTrue(page.responseReceived);
        assertNull(nextStarted());
        assertEquals(page.getString(R.string.error_mandatory_field_missing), page.userNameEditText.getError());
    }
}
