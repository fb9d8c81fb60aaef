package com.privonex.health.hppatient.home.aboutcontinuouscare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The about page (Settings -> About): the organisation's business contact, with its e-mail, phone and web links. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /** The about page of the patient's organisation, once its business contact shows. */
    private static AboutContinuousCare about(String patientId) throws Exception {
        TestSession.signIn(patientId);
        // The patient portal comes with the profile the home screen's dashboard loads (the
        // stand-in server answers it over HTTPS).
        ContinuousCareHome home = Robolectric.buildActivity(ContinuousCareHome.class,
                new Intent(RuntimeEnvironment.getApplication(), ContinuousCareHome.class)).setup().get();
        // The home screen also stores the feature matrix, which the about page reads for its powered-by line.
        assertTrue(Waits.settles(() -> !AppPreference.getPatientPortal(home).isEmpty() && !AppPreference.getFeatureMatrix(home).isEmpty()));
        AboutContinuousCare about = Robolectric.buildActivity(AboutContinuousCare.class,
                new Intent(home, AboutContinuousCare.class)).setup().get();
        assertTrue(Waits.until(() -> about.businessDetailsLayout.getVisibility() == View.VISIBLE));
        return about;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aboutPageShowsTheBusinessContactAndItsLinksOpen() throws Exception {
        AboutContinuousCare about = about(TestSession.PATIENT_ID);
        assertEquals("Riverside Clinic", about.vpNameText.getText().toString());
        // The address, its street, city and state, country and postal code on their lines.
        String[] lines = about.addressText.getText().toString().split("\n");
        assertTrue(lines.length == 3 && lines[0].startsWith("12 River Road ") && lines[0].endsWith("Suite 3"));
        assertEquals("Springfield, Oregon", lines[1]);
        // The seed turns the organisation's powered-by line on.
        assertTrue(about.poweredByText.isShown());
        assertEquals("HP Patient", about.poweredByText.getText().toString());
        while (shadowOf(about).getNextStartedActivity() != null) {
            // (nothing else should have been opened)
        }
        about.emailLayout.performClick();
        assertEquals("mailto:care@riverside.example", shadowOf(about).getNextStartedActivity().getDataString());
        about.phoneLayout.performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:%2B15550150", dial.getDataString());
        about.websiteLayout.performClick();
        assertEquals("http://www.riverside.example", shadowOf(about).getNextStartedActivity().getDataString());
    }

    /** Hillview's patient (102) finds Hillview's business contact. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aboutPageShowsTheBusinessContactOfEachOrganisation() throws Exception {
        AboutContinuousCare about = about("102");
        assertEquals("Hillview Health", about.vpNameText.getText().toString());
        assertTrue(about.addressText.isShown() && about.emailText.isShown() && about.phoneText.isShown() && about.websiteText.isShown());
        assertEquals("help@hillview.example", about.emailText.getText().toString());
    }
}
