/*
 * Reads blood-pressure records from a Bluetooth monitor into the blood-pressure tracker. Each test
 * puts a DiscoverPeripheral carrying stored records into the static BleScanner.devicesInRange and
 * opens My devices. It waits for the active-tracker preference so the connect button shows, then
 * follows the started Intent to AddBloodPressureTrackerEntry and taps sync once that button is
 * tagged active. The tests then check the values in the manual-entry fragment's static fields and
 * the entries the stub store gains under keys "1" and "8".
 */
package com.privonex.health.hppatient.modules.mydevices;

import static com.privonex.health.hppatient.testutil.Trackers.entries;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.mydevices.ui.MyDevicesActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.bloodPressureTracker.activity.AddBloodPressureTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.bloodPressureTracker.fragment.AddBloodPressureTrackerManualEntryFragment;
import com.privonex.health.hppatient.testutil.Trackers;
import com.privonex.health.hppatient.testutil.Waits;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.BleScanner;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.DiscoverPeripheral;
import stubserver.Store;

/** An Omron blood-pressure monitor (its stand-in) is found from My devices, paired, and its reading saved to the blood-pressure tracker. */
@RunWith(RobolectricTestRunner.class)
public class OmronMonitorTest {

    @After
    public void outOfRange() {
        // The list is static, so a device left in it would be found by the next test's scan.
        BleScanner.devicesInRange.clear();
    }

    @Test
    public void pairsReadsAMeasurementAndSavesIt() throws Exception {
        Store store = Trackers.signIn();
        Trackers.bluetoothOn();
        DiscoverPeripheral monitor = new DiscoverPeripheral("00:5F:BF:11:22:33", "BLEsmart_00000116");
        // 0x2A35 record: flags (time stamp, pulse), 128/82 mmHg, mean 97, 16 Dec 2025 08:30, pulse 71
        monitor.storedMeasurements.add(new byte[]{0x06, (byte) 128, 0, 82, 0, 97, 0, (byte) 0xE9, 0x07, 12, 16, 8, 30, 0, 71, 0});
        BleScanner.devicesInRange.add(monitor);

        MyDevicesActivity devices = Robolectric.buildActivity(MyDevicesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDevicesActivity.class)).setup().get();
        // the connect button shows once the catalogue has marked the patient's blood pressure tracker active
        View connect = devices.findViewById(R.id.btnOmronBPConnect);
        // The button's visibility depends on the active trackers fetched at startup. Asserting
        // isShown before this wait could fail on timing.
        assertTrue(Waits.until(() -> !AppPreference.getActivetrackers(devices).isEmpty()));
        assertTrue(connect.isShown());
        connect.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddBloodPressureTrackerEntry.class.getName(), next.getComponent().getClassName());
        AddBloodPressureTrackerEntry entry = Robolectric.buildActivity(AddBloodPressureTrackerEntry.class, next).setup().get();
        // Both conditions are polled because the sync button may not be in the tree yet, and it
        // counts as usable only once tagged with R.id.isViewActive.
        assertTrue(Waits.until(() -> entry.findViewById(R.id.btnSyncData) != null && Boolean.TRUE.equals(entry.findViewById(R.id.btnSyncData).getTag(R.id.isViewActive))));
        entry.findViewById(R.id.btnSyncData).performClick();
        // a moment later the finished scan reports nothing more to the closed connection screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The systolic field is a static on the fragment. String.valueOf turns its text into a
        // String so equals can compare it with "128".
        assertTrue(Waits.until(() -> "128".equals(String.valueOf(AddBloodPressureTrackerManualEntryFragment.editTextFieldSystolic.getText()))));
        assertEquals("82", AddBloodPressureTrackerManualEntryFragment.editTextFieldDiastolic.getText().toString());

        // The count is taken just before saving, so the +1 check isolates this save.
        int before = entries(store, "1");
        // The action bar's ripple menu is the save action on this screen.
        entry.getCustomActionBar().rippleMenu.performClick();
        assertTrue(Waits.until(() -> entries(store, "1") == before + 1));
        JSONArray all = store.table("trackerEntries");
        // The last row of trackerEntries is taken to be the entry just saved. Its takenFrom must
        // be 5.
        JSONObject saved = all.getJSONObject(all.length() - 1);
        assertEquals(5, saved.optInt("takenFrom"));
        // Removing ".0" lets both "128" and "128.0" pass, whichever form the value is stored in.
        assertEquals("128", saved.getJSONObject("data").getJSONArray("fields").getJSONObject(0).optString("value").replace(".0", ""));
    }

    /** Two readings that carry no pulse: the earlier one is stored with the device's upload, and no pulse of 0 with it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void readingsWithoutAPulseStoreNoPulse() throws Exception {
        Store store = Trackers.signIn();
        Trackers.bluetoothOn();
        DiscoverPeripheral monitor = new DiscoverPeripheral("00:5F:BF:11:22:44", "BLEsmart_00000116");
        // 0x2A35 records, flags (time stamp only): 121/79 mmHg on 15 Dec 2025 07:10, then 128/82 on 16 Dec 2025 08:30
        monitor.storedMeasurements.add(new byte[]{0x02, 121, 0, 79, 0, 93, 0, (byte) 0xE9, 0x07, 12, 15, 7, 10, 0});
        monitor.storedMeasurements.add(new byte[]{0x02, (byte) 128, 0, 82, 0, 97, 0, (byte) 0xE9, 0x07, 12, 16, 8, 30, 0});
        BleScanner.devicesInRange.add(monitor);
        // Both counts are taken before any sync, so the asserts below measure only this test's
        // effect.
        int pressures = entries(store, "1"), pulses = entries(store, "8");

        MyDevicesActivity devices = Robolectric.buildActivity(MyDevicesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDevicesActivity.class)).setup().get();
        assertTrue(Waits.until(() -> !AppPreference.getActivetrackers(devices).isEmpty()));
        devices.findViewById(R.id.btnOmronBPConnect).performClick();
        AddBloodPressureTrackerEntry entry = Robolectric.buildActivity(AddBloodPressureTrackerEntry.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertTrue(Waits.until(() -> Boolean.TRUE.equals(entry.findViewById(R.id.btnSyncData).getTag(R.id.isViewActive))));
        entry.findViewById(R.id.btnSyncData).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Waits.until(() -> "128".equals(String.valueOf(AddBloodPressureTrackerManualEntryFragment.editTextFieldSystolic.getText()))));
        // The form ends up showing the later record's 128, yet the store gains just one pressure
        // entry.
        assertTrue(Waits.until(() -> entries(store, "1") == pressures + 1));
        assertEquals(pulses, entries(store, "8"));
    }
}
