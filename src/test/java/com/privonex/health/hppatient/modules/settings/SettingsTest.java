/*
 * Tests the settings list and the screens it opens against the stub server's store, after signIn
 * has given each test a fresh store and session. The helpers build SettingsActivity, pop the next
 * started intent from the application's shadow, and build a row view straight from the list
 * adapter so that clicks need no scrolling. Each test taps through the real activities. It then
 * checks the started activity or the loaded page, or the patient or unit-settings record that the
 * app's request changed in the store.
 */
package com.privonex.health.hppatient.modules.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.dropdown.DropDownDialog;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hppatient.customview.switchview.Switch;
import com.privonex.health.hppatient.home.aboutcontinuouscare.AboutContinuousCare;
import com.privonex.health.hppatient.home.privacypolicy.ContinuousCarePrivacyPolicy;
import com.privonex.health.hppatient.modules.mydevices.MyDevicesTest;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.settings.ui.ChangeEmailWithPasswordActivity;
import com.privonex.health.hppatient.modules.settings.ui.HealthJournalSettingsActivity;
import com.privonex.health.hppatient.modules.settings.ui.HealthTrackerGraphsActivity;
import com.privonex.health.hppatient.modules.settings.ui.MyAccountSettings;
import com.privonex.health.hppatient.modules.settings.ui.SettingsActivity;
import com.privonex.health.hppatient.modules.settings.ui.UnitSettings;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;
import stubserver.StubServer;

/** The settings list (home drawer item 7) and the settings it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Replaced before every test by signIn.
     */
    private Store store;
    /**
     * The signed-in patient's record in the store. Tests read it again after saving and expect the
     * server's changes to show in it.
     */
    private JSONObject patient;

    /**
     * Runs before every test, so no test sees another's stored changes.
     */
    @Before
    public void signIn() {
        store = StubServer.start().store;
        TestSession.signIn();
        patient = store.find("patients", "id", TestSession.PATIENT_ID);
    }

    /**
     * Each call takes the oldest queued start off the queue and returns null when nothing was
     * started.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
    }

    /**
     * Passing no recycled view makes the adapter build a fresh row from its current data; this is
     * how a row shown again after scrolling is checked.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void settingsListOpensEachSetting() {
        SettingsActivity page = settings();
        ListView list = page.findViewById(R.id.listViewSettings);
        List<String> opened = new ArrayList<>();
        // Clicks every row in order. A row that starts no activity leaves the queue empty and adds
        // nothing, so the list records only the screens opened.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.performItemClick(row(list, i), i, i);
            Intent next = nextStarted();
            if (next != null) {
                opened.add(next.getComponent().getClassName());
            }
        }
        // The order follows the rows, so this also fixes which position opens which screen, as the
        // other tests rely on.
        assertEquals(Arrays.asList(MyAccountSettings.class.getName(), UnitSettings.class.getName(),
                HealthJournalSettingsActivity.class.getName(), HealthTrackerGraphsActivity.class.getName(),
                ContinuousCarePrivacyPolicy.class.getName(), AboutContinuousCare.class.getName()), opened);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void privacyPolicyPageIsServed() throws Exception {
        ListView list = settings().findViewById(R.id.listViewSettings);
        // Second-to-last row, counted from the end of the adapter.
        int privacy = list.getAdapter().getCount() - 2;
        list.performItemClick(row(list, privacy), privacy, privacy);
        // Built from the queued intent, so the page gets the extras the app passed.
        ContinuousCarePrivacyPolicy page = Robolectric.buildActivity(ContinuousCarePrivacyPolicy.class, nextStarted()).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // Fetches the loaded URL from the stub server, so the page is checked as served.
        assertTrue(MyDevicesTest.read(url).contains("<h1>Privacy policy</h1>"));
    }

    @Test
    public void unitChosenIsSavedOnTheServerAndUsedByTheTrackers() throws Exception {
        ListView list = settings().findViewById(R.id.listViewSettings);
        // Row 2 opens UnitSettings, which matches the order checked in
        // settingsListOpensEachSetting.
        list.performItemClick(row(list, 2), 2, 2);
        UnitSettings page = Robolectric.buildActivity(UnitSettings.class, nextStarted()).setup().get();
        // Waits for the current unit to load from the server: kg before the change.
        assertTrue(Waits.until(() -> "kg".equals(page.dropDownWeightUnit.getText())));
        page.dropDownWeightUnit.editText.performClick();
        ListView units = ((DropDownDialog) ShadowDialog.getLatestDialog()).listView;
        // Picks position 1 of the dropdown dialog's list, which the next line expects to be lbs.
        units.performItemClick(null, 1, units.getItemIdAtPosition(1));
        assertEquals("lbs", page.dropDownWeightUnit.getText());
        page.saveButton.performClick();
        assertTrue(Waits.until(page::isFinishing));
        // The stored weight unit code becomes 2 after lbs is chosen and saved.
        assertEquals(2, store.find("unitSettings", "patientUuid", patient.optString("uuid")).optInt("weight"));
        // The tracker with id "2" reads the same code through TrackerUtils, so the trackers pick
        // up the saved unit.
        assertEquals(Integer.valueOf(2), TrackerUtils.getCurrentUnitCodeForTracker(page, "2"));
    }

    @Test
    public void pushNotificationSwitchIsSavedOnTheServer() throws Exception {
        SettingsActivity page = settings();
        ListView list = page.findViewById(R.id.listViewSettings);
        // Notifications start on. The row is rebuilt on each poll, so the wait sees the loaded
        // state.
        assertTrue(Waits.until(() -> ((Switch) row(list, 1).findViewById(R.id.switchNotification)).isCheck()));
        ((Switch) row(list, 1).findViewById(R.id.switchNotification)).performClick();
        // Turning the switch off saves pushStatus "0" on the patient.
        assertTrue(Waits.until(() -> "0".equals(patient.optString("pushStatus"))));
        // Scrolled away and back, the row shows the new state.
        assertFalse(((Switch) row(list, 1).findViewById(R.id.switchNotification)).isCheck());
    }

    @Test
    public void healthJournalSettingIsSavedOnTheServer() throws Exception {
        HealthJournalSettingsActivity page = Robolectric.buildActivity(HealthJournalSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HealthJournalSettingsActivity.class)).setup().get();
        Switch toggle = page.findViewById(R.id.switchHealthJournal);
        // Starts on; waiting lets the setting load before the click.
        assertTrue(Waits.until(toggle::isCheck));
        toggle.performClick();
        // Waits on has rather than optBoolean, because a missing key would also read as false.
        assertTrue(Waits.until(() -> patient.has("viewDailyLogFromPatient")));
        assertFalse(patient.optBoolean("viewDailyLogFromPatient"));
    }

    /** Taps a view as a user can: only while it shows with a size. */
    private static void tap(View view) {
        // Runs pending main-looper work first, so layout and visibility changes from earlier taps
        // take effect. The asserts then reject a view that is hidden or was laid out with no
        // height.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isShown());
        assertTrue(view.getHeight() > 0);
        view.performClick();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void myAccountShowsTheAccountAndChangesThePhoneNumber() throws Exception {
        ListView list = settings().findViewById(R.id.listViewSettings);
        // Row 0 opens My Account.
        list.performItemClick(row(list, 0), 0, 0);
        MyAccountSettings page = Robolectric.buildActivity(MyAccountSettings.class, nextStarted()).setup().get();
        // Waits for the account to load from the server before anything else is checked.
        assertTrue(Waits.until(() -> "+15550100".contentEquals(page.textViewMobileNoContent.getText())));
        assertEquals("anna.patient@example.com", page.textViewEmailContent.getText().toString());
        // The number's code, box, Cancel and Save show and hide with their containers.
        tap(page.mobileNoChangeCancel);
        assertFalse(page.editTextPhoneNo.isShown());
        assertFalse(page.mobileNoChangeSave.isShown());
        // Change brings the edit controls back, so the visibility follows the containers both
        // ways.
        tap(page.textViewMobileNoChange);
        assertTrue(page.editTextPhoneCode.isShown());
        // The number is entered without its country code; the saved phone holds just these digits,
        // and the shown number ends with them.
        page.editTextPhoneNo.setText("5559876543");
        tap(page.mobileNoChangeSave);
        assertTrue(Waits.until(() -> page.textViewMobileNoContent.getText().toString().endsWith("5559876543")));
        assertEquals("5559876543", patient.getString("phone"));
        // After a save, the edit box hides and Change shows again.
        assertFalse(page.editTextPhoneNo.isShown());
        assertTrue(page.textViewMobileNoChange.isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void changeEmailRefusesAWrongPasswordThenChanges() throws Exception {
        MyAccountSettings account = Robolectric.buildActivity(MyAccountSettings.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAccountSettings.class)).setup().get();
        assertTrue(Waits.until(() -> "anna.patient@example.com".contentEquals(account.textViewEmailContent.getText())));
        // The in-place edit box and its Cancel and Save stay hidden: Change opens the e-mail screen.
        assertFalse(account.textViewEmailContentEditText.isShown());
        assertFalse(account.textViewEmailChangeSave.isShown());
        // Change here starts a separate activity instead of opening the in-place editor.
        tap(account.textViewEmailChange);
        Intent next = nextStarted();
        assertEquals(ChangeEmailWithPasswordActivity.class.getName(), next.getComponent().getClassName());
        ChangeEmailWithPasswordActivity page = Robolectric.buildActivity(ChangeEmailWithPasswordActivity.class, next).setup().get();
        // actionBar is private, so it is read by reflection; its rippleMenu is the action that
        // submits the change.
        CustomActionBar bar = ReflectionHelpers.getField(page, "actionBar");
        ((FloatingMultiLineEditTextExt) page.findViewById(R.id.txtEmail)).setText("anna.new@example.com");
        FloatingEditText password = page.findViewById(R.id.txtPassword);
        password.setText("not-the-password");
        bar.rippleMenu.performClick();
        // With a wrong password the server refuses, the field shows the error, and the stored
        // username stays as it was.
        assertTrue(Waits.until(() -> password.getError() != null));
        assertEquals("The password is not correct.", password.getError().toString());
        assertEquals("anna.patient@example.com", patient.optString("username"));

        // With the seeded patient's password the change goes through, the screen finishes and the
        // username becomes the new address.
        password.setText("Secret#2024");
        bar.rippleMenu.performClick();
        assertTrue(Waits.until(page::isFinishing));
        assertEquals("anna.new@example.com", patient.optString("username"));
    }
}
