/*
 * Robolectric tests of the home screen after sign-in. Before each test the session is signed in,
 * the signed-in user's uuid is recorded as the primary account and the home activity is built
 * through its full start-up. The tests wait for fragments and loaded profile data, drive tabs,
 * drawer entries and buttons, and read the Intents the screens start from Robolectric's queue,
 * building the next screen from such an Intent where the flow continues there. Profile values
 * checked are those of the seeded patient.
 */
package com.privonex.health.hppatient.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.home.kt.SignUpTest;
import com.privonex.health.hppatient.modules.consultation.ui.ServiceFragment;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.contacts.MainContactsFragment;
import com.privonex.health.hppatient.modules.emergencycall.ui.EmergencyCallActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.health_profile.MyHealthProfileDetailEditPage;
import com.privonex.health.hppatient.modules.myphr.activitys.health_profile.MyHealthProfileDetailPage;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The home screen after sign-in: its dashboard, its tabs and its drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Home activity built fresh before every test.
     */
    private ContinuousCareHome home;

    @Before
    public void openHome() {
        TestSession.signIn();
        // As the login screens do (LoginPageWithOtpOrPassword): the signed-in account is the primary one.
        AppPreference.savePRIMARY_PID(RuntimeEnvironment.getApplication(),
                AppPreference.getUserUUId(RuntimeEnvironment.getApplication()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContinuousCareHome.class);
        // setup() runs create, start and resume, so the home screen's start-up loads have begun
        // when each test starts.
        home = Robolectric.buildActivity(ContinuousCareHome.class, intent).setup().get();
    }

    @Test
    public void dashboardShowsThePatientsProfile() throws Exception {
        assertFalse(home.isFinishing());
        // Waits for the health-profile fragment to be attached and the profile details to be
        // loaded before reading the name.
        assertTrue(Waits.settles(() -> home.healthProfileFragment != null && home.healthProfileFragment.isAdded()
                && Utils.profileDetails() != null));
        assertNotNull(Utils.profileDetails().getProfileInfo().getFullName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void myProfileShowsTheSeededPatientAndItsEditPageKeepsTheDateForm() throws Exception {
        // The drawer's full list and the profile details must be ready before SignUpTest.myProfile
        // navigates to the profile.
        assertTrue(Waits.settles(() -> home.drawerFragment.fullList && Utils.profileDetails() != null));
        MyHealthProfileDetailPage profile = SignUpTest.myProfile(home);
        TextView birth = profile.findViewById(R.id.textViewDateOfBirth);
        assertEquals("12 Elm Street, Apt 4, Springfield, IL, United States, 62704",
                ((TextView) profile.findViewById(R.id.textViewAddress)).getText().toString());
        assertEquals("Female", ((TextView) profile.findViewById(R.id.textViewGender)).getText().toString());
        assertEquals("22 Dec 1991", birth.getText().toString());
        // Edit profile: the values as the profile words them; the picker opens at the stored date.
        profile.findViewById(R.id.btnEditProfile).performClick();
        // awaitStarted waits for the Intent of the edit page, which is then used to build it.
        Intent editIntent = SignUpTest.awaitStarted(MyHealthProfileDetailEditPage.class);
        MyHealthProfileDetailEditPage edit = Robolectric.buildActivity(MyHealthProfileDetailEditPage.class, editIntent).setup().get();
        TextView editBirth = edit.findViewById(R.id.textViewDateOfBirth);
        assertEquals("Female", ((TextView) edit.findViewById(R.id.textViewGender)).getText().toString());
        assertEquals("22 Dec 1991", editBirth.getText().toString());
        assertTrue(editBirth.isShown());
        editBirth.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 11 is December: 22 Dec 1991.
        assertEquals(Arrays.asList(1991, 11, 22), Arrays.asList(picker.getDatePicker().getYear(),
                picker.getDatePicker().getMonth(), picker.getDatePicker().getDayOfMonth()));
        // Month 6 is July, so (1984, 6, 19) must show as "19 Jul 1984".
        picker.updateDate(1984, 6, 19);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Waits.until(() -> "19 Jul 1984".contentEquals(editBirth.getText())));
        edit.findViewById(R.id.btnSave).performClick();
        // The save completes asynchronously; the edit page finishing marks the end.
        assertTrue(Waits.until(edit::isFinishing));
        // Hands RESULT_OK back to the profile page as if the edit page returned, after which it
        // must show the new date.
        shadowOf(profile).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertTrue(Waits.until(() -> "19 Jul 1984".contentEquals(birth.getText())));
        // The gender must be unchanged by the date edit.
        assertEquals("Female", ((TextView) profile.findViewById(R.id.textViewGender)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void myHealthHeaderNamesTheBirthDateAndGenderWithTheFemaleAvatar() throws Exception {
        home.bottomNavigation.setSelectedItemId(R.id.tabPHR);
        assertTrue(Waits.settles(() -> home.healthProfileFragment != null && home.healthProfileFragment.getLblInfo() != null
                && home.healthProfileFragment.getLblInfo().isShown() && home.healthProfileFragment.getLblInfo().length() > 0));
        // Birth date and upper-case gender, joined by a comma.
        assertEquals("22 Dec 1991, FEMALE", home.healthProfileFragment.getLblInfo().getText().toString());
        ImageView avatar = home.healthProfileFragment.getImgProfieImage().getImageView();
        assertTrue(avatar.isShown());
        // The avatar must have been created from the female avatar resource.
        assertEquals(R.drawable.app_user_female, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void consultationsAndContactsTabsOpenTheirPages() throws Exception {
        // The contacts tab is waited for in the menu before it is selected.
        assertTrue(Waits.settles(() -> home.bottomNavigation.bottomNavigationView.getMenu().findItem(R.id.tabContacts) != null));
        home.bottomNavigation.setSelectedItemId(R.id.tabConsultation);
        assertTrue(Waits.settles(() -> home.fragment instanceof ServiceFragment && home.fragment.isAdded()));
        home.bottomNavigation.setSelectedItemId(R.id.tabContacts);
        // Waits until the contacts page is attached and its emergency-contact row carries a number
        // tag.
        assertTrue(Waits.settles(() -> home.fragment instanceof MainContactsFragment && home.fragment.isAdded()
                && home.fragment.getView().findViewById(R.id.lytEmergencyContact).getTag(R.id.contact_number) != null));
        // Drains every queued Intent so the next one read is the dial Intent.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // (the battery prompt the home screen opened)
        }
        home.fragment.getView().findViewById(R.id.lytEmergencyContact).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
        assertEquals("tel:+15550199", dial.getDataString());
        // Back to the consultations tab: its cached page shows its tabs again.
        home.bottomNavigation.setSelectedItemId(R.id.tabConsultation);
        assertTrue(Waits.settles(() -> home.fragment instanceof ServiceFragment && home.fragment.isAdded()
                && ((ServiceFragment) home.fragment).tabLayout.isShown()));
    }

    @Test
    public void drawerItemOpensTheTrackers() {
        // Drawer position 2 starts MyTrackersActivity directly.
        home.onGropItemClicked(null, 2);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyTrackersActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emergencyCallDialsTheOrganisationsEmergencyNumber() throws Exception {
        home.onGropItemClicked(null, 10);
        // A one-element array lets the waiting lambda keep the Intent it took; each round takes
        // one queued Intent until it is the emergency screen's.
        Intent[] next = new Intent[1];
        // (the battery prompt the home screen opened first is passed over)
        assertTrue(Waits.settles(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null
                && EmergencyCallActivity.class.getName().equals(next[0].getComponent().getClassName())));
        EmergencyCallActivity call = Robolectric.buildActivity(EmergencyCallActivity.class, next[0]).setup().get();
        // The number arrives asynchronously, so the test waits for it to show.
        assertTrue(Waits.until(() -> "+15550199".contentEquals(((TextView) call.findViewById(R.id.txtPhone)).getText())));
        call.findViewById(R.id.btnCall).performClick();
        // The call button also only opens the dialer, with the organisation's emergency number.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550199", dial.getDataString());
    }
}
