/*
 * Follows sign-in for an account whose emailVerified is false. Choosing the account opens the code
 * screen and makes the stub store hold a code for patient 101. A resend replaces that code, and
 * entering the new one marks the address verified and opens home.
 */
package com.privonex.health.hppatient.home.login_flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.testutil.Waits;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServer;

/** An account whose e-mail is not verified: the code is sent (and sent again), entered, and the user is in. */
@RunWith(RobolectricTestRunner.class)
public class VerifyAccountTest {

    @Test
    public void codeSentAgainVerifiesTheAccount() throws Exception {
        Store store = StubServer.start().store;
        // The submit button asks for READ_PHONE_STATE first (VerifyAccountClickListener).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        JSONObject patient = store.find("patients", "id", "101");
        patient.put("emailVerified", false);
        Intent next = LoginFlowTest.chooseFirstAccount();
        assertEquals(VerifiAccountWithOtp.class.getName(), next.getComponent().getClassName());
        // Choosing the account triggers the first code, and the test waits for its row in the
        // store.
        assertTrue(Waits.until(() -> store.find("otps", "patientId", "101") != null));
        // The first code is kept so the resent one can be told apart by a changed value.
        String first = store.find("otps", "patientId", "101").getString("otp");

        VerifiAccountWithOtp page = Robolectric.buildActivity(VerifiAccountWithOtp.class, next).setup().get();
        page.resendOtpText.performClick();
        // The page takes no submit until the resend's answer is back (VerifyAccountResendClickListener).
        assertTrue(Waits.until(() -> page.submitEnabled && !first.equals(store.find("otps", "patientId", "101").optString("otp"))));
        // Enters the replacement code read from the store, not the first one.
        page.otpEditText.setText(store.find("otps", "patientId", "101").getString("otp"));
        assertTrue(Waits.until(() -> page.canSubmit));
        page.submitButton.performClick();
        assertTrue(Waits.until(page::isFinishing));
        // The store's flag is now true, so the verification reached the server.
        assertTrue(patient.getBoolean("emailVerified"));
        assertEquals(ContinuousCareHome.class.getName(), LoginFlowTest.nextStarted().getComponent().getClassName());
    }
}
