package com.privonex.health.hppatient.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.consultation.ui.ServiceFragment;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.contacts.MainContactsFragment;
import com.privonex.health.hppatient.modules.emergencycall.ui.EmergencyCallActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen after sign-in: its dashboard, its tabs and its drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private ContinuousCareHome home;

    @Before
    public void openHome() {
        TestSession.signIn();
        // As the login screens do (LoginPageWithOtpOrPassword): the signed-in account is the primary one.
        AppPreference.savePRIMARY_PID(RuntimeEnvironment.getApplication(),
                AppPreference.getUserUUId(RuntimeEnvironment.getApplication()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContinuousCareHome.class);
        home = Robolectric.buildActivity(ContinuousCareHome.class, intent).setup().get();
    }

    @Test
    public void dashboardShowsThePatientsProfile() throws Exception {
        assertFalse(home.isFinishing());
        assertTrue(Waits.settles(() -> home.healthProfileFragment != null && home.healthProfileFragment.isAdded()
                && Utils.profileDetails() != null));
        assertNotNull(Utils.profileDetails().getProfileInfo().getFullName());
    }

    @Test
    public void consultationsAndContactsTabsOpenTheirPages() throws Exception {
        assertTrue(Waits.settles(() -> home.bottomNavigation.bottomNavigationView.getMenu().findItem(R.id.tabContacts) != null));
        home.bottomNavigation.setSelectedItemId(R.id.tabConsultation);
        assertTrue(Waits.settles(() -> home.fragment instanceof ServiceFragment && home.fragment.isAdded()));
        home.bottomNavigation.setSelectedItemId(R.id.tabContacts);
        assertTrue(Waits.settles(() -> home.fragment instanceof MainContactsFragment && home.fragment.isAdded()
                && home.fragment.getView().findViewById(R.id.lytEmergencyContact).getTag(R.id.contact_number) != null));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // (the battery prompt the home screen opened)
        }
        home.fragment.getView().findViewById(R.id.lytEmergencyContact).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550199", dial.getDataString());
        // Back to the consultations tab: its cached page shows its tabs again.
        home.bottomNavigation.setSelectedItemId(R.id.tabConsultation);
        assertTrue(Waits.settles(() -> home.fragment instanceof ServiceFragment && home.fragment.isAdded()
                && ((ServiceFragment) home.fragment).tabLayout.isShown()));
    }

    @Test
    public void drawerItemOpensTheTrackers() {
        home.onGropItemClicked(null, 2);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyTrackersActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emergencyCallDialsTheOrganisationsEmergencyNumber() throws Exception {
        home.onGropItemClicked(null, 10);
        Intent[] next = new Intent[1];
        // (the battery prompt the home screen opened first is passed over)
        assertTrue(Waits.settles(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null
                && EmergencyCallActivity.class.getName().equals(next[0].getComponent().getClassName())));
        EmergencyCallActivity call = Robolectric.buildActivity(EmergencyCallActivity.class, next[0]).setup().get();
        assertTrue(Waits.until(() -> "+15550199".contentEquals(((TextView) call.findViewById(R.id.txtPhone)).getText())));
        call.findViewById(R.id.btnCall).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550199", dial.getDataString());
    }
}
