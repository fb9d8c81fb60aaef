/*
 * Follows the forgot-password path from LoginFlowTest's password page. ForgotPasswordActivity asks
 * StubServer for a code, and the test reads that code from the otps table for patient 101. The new
 * password is first confirmed with a different value, which must put an error on the confirm box.
 * A matching confirmation must then change patient 101's stored password and finish the page.
 */
package com.privonex.health.hppatient.home.login_flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.content.Intent;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.testutil.Waits;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.Store;
import stubserver.StubServer;

/** Forgot password from the password page: the code sent, then a new password (confirmed) with it. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void codeThenANewConfirmedPasswordSignsIn() throws Exception {
        Store store = StubServer.start().store;
        // The submit button asks for READ_PHONE_STATE first (ForgotPasswordClickListener).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginPageWithOtpOrPassword passwordPage = LoginFlowTest.passwordPage();
        passwordPage.forgotPasswordText.performClick();
        Intent next = LoginFlowTest.nextStarted();
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());
        ForgotPasswordActivity page = Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get();
        // The page's start-up requests the code, so the otps row is waited for before it is read.
        assertTrue(Waits.until(() -> store.find("otps", "patientId", "101") != null));
        page.otpEditText.setText(store.find("otps", "patientId", "101").getString("otp"));
        // otpValid turning true means the page accepted the typed code and the password boxes can
        // be used.
        assertTrue(Waits.until(() -> page.otpValid));

        page.newPasswordEditText.setText("Better#Pass2025");
        page.confirmPasswordEditText.setText("Other#Pass2025");
        // Submit shows with a size, below the new-password boxes it sends (the page scrolls to it).
        assertTrue(page.submitButton.isShown());
        assertTrue(page.submitButton.getHeight() > 0);
        // getLocationInWindow fills [x, y], so index 1 is the top edge. Submit's top at or below
        // the confirm box's top plus its height places the button wholly under the box.
        int[] submit = new int[2];
        int[] confirm = new int[2];
        page.submitButton.getLocationInWindow(submit);
        page.confirmPasswordEditText.getLocationInWindow(confirm);
        assertTrue(submit[1] >= confirm[1] + page.confirmPasswordEditText.getHeight());
        page.submitButton.performClick();
        assertEquals(page.getString(R.string.error_text_new_password_do_not_match), page.confirmPasswordEditText.getError().toString());

        page.confirmPasswordEditText.setText("Better#Pass2025");
        page.submitButton.performClick();
        JSONObject patient = store.find("patients", "id", "101");
        // The stored password, not anything on screen, is what proves the change reached the
        // server.
        assertTrue(Waits.until(() -> "Better#Pass2025".equals(patient.optString("password"))));
        assertTrue(Waits.until(page::isFinishing));
    }
}
