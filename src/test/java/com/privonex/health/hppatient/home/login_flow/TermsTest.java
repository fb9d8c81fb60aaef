/*
 * Signs in a patient whose isAgreedtoterms is "0" and follows the terms screen. The password leads
 * there with no auth token saved yet. Accepting without ticking the box shows a dialog and leaves
 * the store unchanged. Accepting after ticking it stores "1", opens the home screen and saves the
 * token.
 */
package com.privonex.health.hppatient.home.login_flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.home.privacypolicy.ContinuousCareTerms;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.testutil.Waits;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/** A patient who has not agreed to the terms signs in: the terms page, refused until ticked, then accepted. */
@RunWith(RobolectricTestRunner.class)
public class TermsTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void termsAreReadAndAcceptedBeforeHome() throws Exception {
        Store store = StubServer.start().store;
        JSONObject patient = store.find("patients", "id", "101");
        // The store holds the flag as the string "0", matching the string "1" it is compared with
        // after acceptance.
        patient.put("isAgreedtoterms", "0");
        LoginPageWithOtpOrPassword passwordPage = LoginFlowTest.passwordPage();
        passwordPage.loginField.setText("Secret#2024");
        passwordPage.signinButton.performClick();
        assertTrue(Waits.until(passwordPage::isFinishing));
        Intent next = LoginFlowTest.nextStarted();
        assertEquals(ContinuousCareTerms.class.getName(), next.getComponent().getClassName());
        // No token is kept until the terms are accepted.
        assertEquals("", AppPreference.getAuthToken(passwordPage));

        ContinuousCareTerms page = Robolectric.buildActivity(ContinuousCareTerms.class, next).setup().get();
        // The terms text is loaded into the web view as data with a base URL, and its opening
        // names the organisation.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data
                .startsWith("By using the Riverside Clinic app you agree"));
        page.findViewById(R.id.acceptButton).performClick();
        // The unchanged flag shows that the unticked acceptance did not reach the store.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals("0", patient.optString("isAgreedtoterms"));

        ((CheckBox) page.findViewById(R.id.termsCheckBox)).setChecked(true);
        page.findViewById(R.id.acceptButton).performClick();
        // The ticked acceptance is sent and the page finishes; after that the flag reads "1" and
        // the home screen is the next one started.
        assertTrue(Waits.until(page::isFinishing));
        assertEquals("1", patient.optString("isAgreedtoterms"));
        assertEquals(ContinuousCareHome.class.getName(), LoginFlowTest.nextStarted().getComponent().getClassName());
        assertFalse(AppPreference.getAuthToken(page).isEmpty());
    }
}
