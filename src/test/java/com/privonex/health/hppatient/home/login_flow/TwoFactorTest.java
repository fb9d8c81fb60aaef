/*
 * Follows sign-in for a patient with twoFactorEnabled set. The password leads to the two-factor
 * screen without a token, and that screen shows the patient's stored secret and copies it to the
 * clipboard. The test then computes the current code with the stub server's own totp function and
 * enters it. The primary token is saved first and the auth token afterwards, with home as the next
 * screen.
 */
package com.privonex.health.hppatient.home.login_flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.testutil.Waits;
import com.privonex.health.hppatient.two_fa.TwoFactorAuthentication;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.CoreHandler;
import stubserver.Store;
import stubserver.StubServer;

/** A patient with two-factor sign-in: the password, then the authenticator key (copied) and its code. */
@RunWith(RobolectricTestRunner.class)
public class TwoFactorTest {

    @Test
    public void passwordThenAuthenticatorCodeReachesHome() throws Exception {
        Store store = StubServer.start().store;
        JSONObject patient = store.find("patients", "id", "101");
        patient.put("twoFactorEnabled", true);
        LoginPageWithOtpOrPassword passwordPage = LoginFlowTest.passwordPage();
        passwordPage.loginField.setText("Secret#2024");
        passwordPage.signinButton.performClick();
        Intent next = null;
        // Polls for up to 10,000 ms. Each pass calls Waits.until with an always-true condition,
        // then takes the next started intent, and the intent is kept once one appears.
        for (long end = System.currentTimeMillis() + 10_000; next == null && System.currentTimeMillis() < end; ) {
            Waits.until(() -> true);
            next = LoginFlowTest.nextStarted();
        }
        assertEquals(TwoFactorAuthentication.class.getName(), next.getComponent().getClassName());
        assertEquals("", AppPreference.getAuthToken(passwordPage));

        TwoFactorAuthentication page = Robolectric.buildActivity(TwoFactorAuthentication.class, next).setup().get();
        TextView key = page.findViewById(R.id.textSecretKey);
        // The key arrives from the server after the screen opens, so the test waits for non-empty
        // text.
        assertTrue(Waits.until(() -> key.getText().length() > 0));
        String secret = patient.getString("twoFactorSecret");
        assertEquals(secret, key.getText().toString());
        page.findViewById(R.id.iconCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(secret, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        page.findViewById(R.id.buttonNext).performClick();
        // totp is reached by reflection with a null receiver, so it is a static method, and
        // setAccessible lets the call through whatever access it declares. Its counter is the
        // current 30-second step; for example, 90,000 ms gives 90000 / 30000 = 3.
        Method totp = CoreHandler.class.getDeclaredMethod("totp", String.class, long.class);
        totp.setAccessible(true);
        ((EditText) page.findViewById(R.id.editTextCode)).setText((String) totp.invoke(null, secret, System.currentTimeMillis() / 30000));
        page.findViewById(R.id.buttonVerify).performClick();
        // Right after Verify no auth token is saved yet. The primary token appears first, then
        // home is started and the auth token is set.
        assertEquals("", AppPreference.getAuthToken(page));
        assertTrue(Waits.until(() -> !AppPreference.getPRIMARY_TOKEN(page).isEmpty()));
        assertEquals(ContinuousCareHome.class.getName(), LoginFlowTest.nextStarted().getComponent().getClassName());
        assertFalse(AppPreference.getAuthToken(page).isEmpty());
    }
}
