/*
 * Links Google Fit from My devices and checks what a sync stores. Each test seeds the static
 * Fitness.store with points ending an hour ago and writes a granted Google account into the
 * sign-in preferences. It then clicks the Fit switch and the sync button, and polls the stub store
 * until the tracker counts rise by exactly one. The first test goes on to open tracker logs from
 * My trackers, checking each reading's rendered text and the Sleep graph's point count. The second
 * test checks that a lone reading is stored on a first sync.
 */
package com.privonex.health.hppatient.modules.mydevices;

import static com.privonex.health.hppatient.testutil.Trackers.entries;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.HealthDataTypes;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.mydevices.ui.MyDevicesActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;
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
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/**
 * Google Fit (its stand-in) is linked from My devices and its steps, heart rate, sleep, blood sugar, temperature, oxygen
 * level, menstruation, height, body fat and calories burned are stored as tracker entries; the night shows in the Sleep
 * log and the other readings in theirs.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleFitTest {

    @After
    public void forget() {
        // Fitness.store is static, so without this the next test's sync would read these points as
        // well and its expected counts would be off.
        Fitness.store.clear();
    }

    @Test
    public void linksAndReadsStepsHeartRateAndSleep() throws Exception {
        Store store = Trackers.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION);
        // Every point ends at hourAgo. Steps and calories span the ten minutes before it (600_000
        // ms), sleep spans the eight hours before it, and single readings start and end at the
        // same instant.
        long hourAgo = System.currentTimeMillis() - 3_600_000L;
        Fitness.store.add(new DataPoint(DataType.TYPE_STEP_COUNT_DELTA, hourAgo - 600_000L, hourAgo, "com.google.android.apps.fitness").setValue("steps", 1200, true));
        Fitness.store.add(new DataPoint(DataType.TYPE_HEART_RATE_BPM, hourAgo, hourAgo, "com.google.android.apps.fitness").setValue("bpm", 68, false));
        // a night of light sleep, 8 hours up to an hour ago
        Fitness.store.add(new DataPoint(DataType.TYPE_SLEEP_SEGMENT, hourAgo - 8 * 3_600_000L, hourAgo, "com.google.android.apps.fitness").setValue("sleep_segment_type", 4, true));
        // 5.5 mmol/L before a meal, 36.8 °C, 97 % oxygen, a medium flow
        Fitness.store.add(new DataPoint(HealthDataTypes.TYPE_BLOOD_GLUCOSE, hourAgo, hourAgo, "com.google.android.apps.fitness").setValue("blood_glucose_level", 5.5f, false).setValue("temporal_relation_to_meal", 3, true));
        Fitness.store.add(new DataPoint(HealthDataTypes.TYPE_BODY_TEMPERATURE, hourAgo, hourAgo, "com.google.android.apps.fitness").setValue("body_temperature", 36.8f, false));
        Fitness.store.add(new DataPoint(HealthDataTypes.TYPE_OXYGEN_SATURATION, hourAgo, hourAgo, "com.google.android.apps.fitness").setValue("oxygen_saturation", 97, false));
        Fitness.store.add(new DataPoint(HealthDataTypes.TYPE_MENSTRUATION, hourAgo, hourAgo, "com.google.android.apps.fitness").setValue("menstrual_flow", 3, true));
        // 1.75 m tall
        Fitness.store.add(new DataPoint(DataType.TYPE_HEIGHT, hourAgo, hourAgo, "com.google.android.apps.fitness").setValue("height", 1.75f, false));
        // 22.5 % body fat, 249.4 kcal burned over ten minutes
        Fitness.store.add(new DataPoint(DataType.TYPE_BODY_FAT_PERCENTAGE, hourAgo, hourAgo, "com.google.android.apps.fitness").setValue("percentage", 22.5f, false));
        Fitness.store.add(new DataPoint(DataType.TYPE_CALORIES_EXPENDED, hourAgo - 600_000L, hourAgo, "com.google.android.apps.fitness").setValue("calories", 249.4f, false));
        // This must run before the switch is clicked, so the app finds a cached account whose
        // scopes cover every type seeded above.
        googleAccountAllowedToReadFit();
        // These counts are taken before syncing. The wait below demands exactly one more under
        // each key, so a duplicate or missing entry fails it.
        int steps = entries(store, "72");
        int pulse = entries(store, "8");
        int nights = entries(store, "5");

        MyDevicesActivity devices = Robolectric.buildActivity(MyDevicesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDevicesActivity.class)).setup().get();
        devices.findViewById(R.id.switchGoogleFit).performClick();
        // The preference is asserted right after the click, so enabling Fit here takes effect
        // synchronously.
        assertTrue(AppPreference.getGoogleFitEnabled(devices));
        View sync = devices.findViewById(R.id.btnGoogleFitSync);
        assertEquals(View.VISIBLE, sync.getVisibility());
        sync.performClick();
        // The dialog is taken straight after the click, so the same instance can be watched until
        // it closes.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(Waits.until(() -> entries(store, "72") == steps + 1 && entries(store, "8") == pulse + 1 && entries(store, "5") == nights + 1));
        // the sync's progress dialog closes once its bar is full (its thread would otherwise post into the next test)
        assertTrue(Waits.until(() -> !progress.isShowing()));
        // the logs, opened from My trackers, read each reading in its screen's fields
        MyTrackersActivity trackers = Trackers.allTrackers();
        // Each expected text is the app's rendering of a seeded value. For example, 5.5 mmol/L
        // appears as 99 (5.5 × 18, the mg/dL value), 1.75 m appears as 175, 97 % appears as 97.0,
        // and 249.4 kcal appears as 250.
        assertTrue(reading(trackers, "Blood Sugar").startsWith("99, [Before Meal/"));
        assertTrue(reading(trackers, "Temperature").startsWith("36.8 "));
        assertTrue(reading(trackers, "Oxygen Level").endsWith("OxygenLevel : 97.0"));
        assertTrue(reading(trackers, "Menstrual Cycle").startsWith("Day Type : 1, Bleeding Level : 3"));
        assertTrue(reading(trackers, "Height").startsWith("175"));
        assertTrue(reading(trackers, "Body Fat").startsWith("Body Fat : 22.5"));
        assertTrue(reading(trackers, "Calories Burned").startsWith("250 kcal"));
        // the Sleep log reads the night's hours and its graph plots it
        IndividualTrackerLogWithGraph log = Trackers.openFromAllTrackers(trackers, "Sleep");
        // The graph and header rows are counted along with entries, so requiring more than nights
        // + 1 models means the synced night has arrived.
        assertTrue(Waits.until(() -> log.individualTrackerLogModels.size() > nights + 1));
        ListView list = log.listView.getListViewCustom();
        int row = 0;
        while (log.individualTrackerLogModels.get(row).getViewType() != 6) row++;
        String night = ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.textViewReading)).getText().toString();
        // The night spans hourAgo minus 8 hours to hourAgo, so its hours read 8.
        assertTrue(night, night.startsWith("8 "));
        // Row 0 holds the chart. Its data must have one point per stored night, the new one
        // included.
        LineChart graph = list.getAdapter().getView(0, null, list).findViewById(R.id.chartTracker);
        assertEquals(nights + 1, graph.getData().getEntryCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theOnlyReadingOfTheFirstSyncIsStored() throws Exception {
        Store store = Trackers.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION);
        long hourAgo = System.currentTimeMillis() - 3_600_000L;
        // Google Fit holds one reading, and nothing was synced before
        Fitness.store.add(new DataPoint(DataType.TYPE_STEP_COUNT_DELTA, hourAgo - 600_000L, hourAgo, "com.google.android.apps.fitness").setValue("steps", 900, true));
        googleAccountAllowedToReadFit();
        int steps = entries(store, "72");

        MyDevicesActivity devices = Robolectric.buildActivity(MyDevicesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDevicesActivity.class)).setup().get();
        devices.findViewById(R.id.switchGoogleFit).performClick();
        devices.findViewById(R.id.btnGoogleFitSync).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(Waits.until(() -> entries(store, "72") == steps + 1));
        assertTrue(Waits.until(() -> !progress.isShowing()));
    }

    /** The Google account the user signed in with earlier and allowed to read Fit (kept where Google sign-in keeps it). */
    private static void googleAccountAllowedToReadFit() throws Exception {
        // One read scope is built per data type, from the type's own name. This list includes
        // weight and blood pressure, which the tests never seed.
        JSONArray scopes = new JSONArray();
        for (DataType type : new DataType[]{DataType.TYPE_STEP_COUNT_DELTA, DataType.TYPE_WEIGHT, DataType.TYPE_HEIGHT, DataType.TYPE_HEART_RATE_BPM,
                HealthDataTypes.TYPE_BLOOD_PRESSURE, HealthDataTypes.TYPE_BLOOD_GLUCOSE, HealthDataTypes.TYPE_BODY_TEMPERATURE, HealthDataTypes.TYPE_OXYGEN_SATURATION,
                HealthDataTypes.TYPE_MENSTRUATION, DataType.TYPE_BODY_FAT_PERCENTAGE, DataType.TYPE_CALORIES_EXPENDED, DataType.TYPE_SLEEP_SEGMENT}) {
            scopes.put("https://www.googleapis.com/auth/fitness." + type.getName() + ".read");
        }
        // The expiry is in seconds, an hour past now, so the cached sign-in is still valid while
        // the test runs.
        JSONObject account = new JSONObject().put("id", "g-101").put("email", "patient@example.com").put("obfuscatedIdentifier", "g-101")
                .put("expirationTime", System.currentTimeMillis() / 1000 + 3600).put("grantedScopes", scopes);
        // commit() writes synchronously, so the account is stored before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE).edit()
                .putString("defaultGoogleSignInAccount", "g-101").putString("googleSignInAccount:g-101", account.toString()).commit();
    }

    /** The reading of the only entry of the tracker's log (below its graph and the day's header). */
    private static String reading(MyTrackersActivity trackers, String name) throws InterruptedException {
        IndividualTrackerLogWithGraph log = Trackers.openFromAllTrackers(trackers, name);
        // Requiring exactly 3 rows means any extra or missing entry in that tracker fails with the
        // tracker's name as the message.
        assertTrue(name, Waits.until(() -> log.individualTrackerLogModels.size() == 3));
        ListView list = log.listView.getListViewCustom();
        // getView with a null convertView inflates a fresh row from the adapter, so the row is
        // read even when it is not laid out on screen.
        return ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.textViewReading)).getText().toString();
    }
}
