/*
 * A Robolectric test that, for each of two patients, signs in, opens the home screen, waits until
 * the drawer is ready and taps its questionnaire row. It then checks the questionnaire WebView's
 * address, the page that address serves, and a PDF handed over through the page's JavaScript
 * bridge. Each pass clears the stored patient portal first, so a portal found inside the wait must
 * have been stored during that pass. The wait advances the main looper in 100 ms steps, clicks at
 * most once, and keeps only the Intent that starts the questionnaire.
 */
package com.privonex.health.hppatient.modules.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mydevices.MyDevicesTest;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import java.io.InputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The questionnaire, opened from the home screen's drawer: the organisation's questionnaire page for the patient. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void drawerOpensThePatientsQuestionnairePage() throws Exception {
        // Each entry holds the patient number, the organisation number and the heading the
        // organisation's page should show. The two numbers build the expected uuids below.
        for (String[] patient : new String[][]{{"101", "1", "Riverside Clinic"}, {"102", "2", "Hillview Health"}}) {
            // signIn returns the session token, which the expected address must carry.
            String token = TestSession.signIn(patient[0]);
            // (the portal the address takes is the one this patient's profile answer stores)
            AppPreference.setPatientPortal("", RuntimeEnvironment.getApplication());
            ContinuousCareHome home = Robolectric.buildActivity(ContinuousCareHome.class,
                    new Intent(RuntimeEnvironment.getApplication(), ContinuousCareHome.class)).setup().get();
            // One-element arrays let the lambda below store results, since a lambda can only
            // capture effectively final locals.
            Intent[] next = new Intent[1];
            boolean[] clicked = new boolean[1];
            assertTrue(Waits.until(() -> {
                // Each poll first runs 100 ms of main-looper time, so the home screen's posted
                // work and network callbacks can land between checks.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // (the drawer opens once the profile and the organisation's metadata are in: setDrawer;
                // the page's address takes the patient portal that the health profile's answer stores)
                if (home.drawerFragment.fullList && Utils.profileDetails() != null && !AppPreference.getPatientPortal(home).isEmpty() && !clicked[0]) {
                    // The flag is set before the click so later polls don't click the drawer row
                    // again while waiting for the Intent.
                    clicked[0] = true;
                    home.setDrawer();
                    // The row is found by the questionnaire heading's text in the drawer's header
                    // list, and performItemClick gets that index as both position and id.
                    int row = home.drawerFragment.listDataHeader.indexOf(home.getString(R.string.phr_heading_questionnaire));
                    home.drawerFragment.drawerList.performItemClick(null, row, row);
                }
                // Every started Intent is taken off the queue and only the one for
                // ContinuousCareQuestionnaire is kept, so activities started along the way are
                // skipped.
                Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (started != null && started.getComponent() != null
                        && ContinuousCareQuestionnaire.class.getName().equals(started.getComponent().getClassName())) {
                    next[0] = started;
                }
                return next[0] != null;
            }));
            ContinuousCareQuestionnaire questionnaire = Robolectric.buildActivity(ContinuousCareQuestionnaire.class, next[0]).setup().get();
            // The WebView shadow records the last URL the view was asked to load.
            String url = shadowOf(questionnaire.webViewHealthNet).getLastLoadedUrl();
            // For patient 102 the address carries orgUUID=org-uuid-2, patientId=patient-uuid-102
            // and that sign-in's token.
            assertEquals("https://127.0.0.1:18443/c/questionnaire/webview?orgUUID=org-uuid-" + patient[1] + "&patientId=patient-uuid-"
                    + patient[0] + "&token=" + token + "&mobile=true&os=android", url);
            // The address is fetched with MyDevicesTest.read, and the page must contain an h1
            // starting with this patient's organisation name.
            assertTrue(MyDevicesTest.read(url).contains("<h1>" + patient[2]));
            // a PDF the page hands over shows in the PDF bar; its button gives a viewer app a URI it can read
            ((JavaScriptInterface) shadowOf(questionnaire.webViewHealthNet).getJavascriptInterface("Android"))
                    .getBase64FromBlobData("data:application/pdf;base64," + Base64.encodeToString("%PDF-1.4".getBytes(), Base64.NO_WRAP));
            // The bridge was just given a base64 PDF as a data URI. The open-PDF button then
            // starts an ACTION_VIEW Intent on the shadowed activity.
            questionnaire.btnOpenPDF.performClick();
            Intent view = shadowOf(questionnaire).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The content URI is the app's provider authority, the questionnaire path and the file
            // name the screen shows.
            assertEquals("content://com.privonex.health.hppatient.provider/questionnaire/" + questionnaire.textFileName.getText(), view.getData().toString());
            // Reading the URI through the content resolver must give back exactly the bytes passed
            // in.
            try (InputStream in = questionnaire.getContentResolver().openInputStream(view.getData())) {
                assertEquals("%PDF-1.4", new String(in.readAllBytes()));
            }
        }
    }
}
