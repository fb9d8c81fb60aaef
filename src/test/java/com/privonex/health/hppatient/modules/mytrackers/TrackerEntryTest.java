/*
 * Runs a tracker's log and its add screens under Robolectric against the stub server's Store,
 * which signIn supplies before each test. Logs are opened with Trackers.openLog, and their rows
 * and graphs are read from the list adapter and from fields the activities expose. Entry screens
 * are reached through the log's + button or the monitoring dashboard's Update tracker list, then
 * built from the intent Robolectric records. Stored results are counted with Trackers.entries, and
 * every asynchronous load or save is awaited with Waits.
 */
package com.privonex.health.hppatient.modules.mytrackers;

import static com.privonex.health.hppatient.testutil.Trackers.entries;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.dialog.MultiItemListDialog.MultiItemListDialog;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddBloodSugerTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddPulseTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddTrackerSingleField;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;
import com.privonex.health.hppatient.modules.remote_monitoring.MonitoringPlansTest;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.NewRemoteMonitoringOnDashboard;
import com.privonex.health.hppatient.testutil.Trackers;
import com.privonex.health.hppatient.testutil.Waits;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** A tracker's log (opened as the active-tracker list opens it) and adding an entry from it. */
@RunWith(RobolectricTestRunner.class)
public class TrackerEntryTest {

    /**
     * Assigned afresh by signIn before each test; inserts and entry counts in that test all go
     * through this same Store.
     */
    private Store store;

    @Before
    public void signIn() {
        store = Trackers.signIn();
    }

    /**
     * Every pulse test opens tracker 8 under the name Pulse through this one helper.
     */
    private IndividualTrackerLogWithGraph openPulseLog() throws Exception {
        return Trackers.openLog("8", "Pulse", false);
    }

    @Test
    public void logShowsTheStoredEntries() throws Exception {
        IndividualTrackerLogWithGraph log = openPulseLog();
        assertTrue(Waits.until(() -> !log.individualTrackerLogModels.isEmpty()));
    }

    /** The graph row's date pickers ask for the points of a period: the seeded entry (17 Dec 2025) is in December, not in November. */
    @Test
    public void graphShowsThePointsOfTheChosenPeriod() throws Exception {
        IndividualTrackerLogWithGraph log = openPulseLog();
        // Asks for tracker 8's points between two epoch-millisecond bounds; graphEntries starts
        // null, so only the first wait checks for null. The first range must return exactly one
        // point, the second none.
        log.getTrackerEntryGraph("8", "1764547200000", "1767139200000");
        assertTrue(Waits.until(() -> log.graphEntries != null && log.graphEntries.length() == 1));
        log.getTrackerEntryGraph("8", "1761955200000", "1764460800000");
        assertTrue(Waits.until(() -> log.graphEntries.length() == 0));
    }

    /** The blood pressure graph draws a line for each of its readings, diastolic too. */
    @Test
    public void bloodPressureGraphDrawsSystolicAndDiastolic() throws Exception {
        // Each reading inserts a tracker 1 entry whose data.fields hold Systolic, Diastolic and a
        // Pulse of 70, with date and dateCreated set to the same time.
        for (String[] reading : new String[][]{{"1765962000000", "120", "80"}, {"1766048400000", "130", "85"}}) {
            store.insert("trackerEntries", new JSONObject().put("id", store.newId()).put("patientUuid", "patient-uuid-101").put("trackableId", "1")
                    .put("date", reading[0]).put("dateCreated", reading[0]).put("takenFrom", 1).put("data", new JSONObject().put("fields", new JSONArray()
                            .put(new JSONObject().put("label", "Systolic").put("value", reading[1]))
                            .put(new JSONObject().put("label", "Diastolic").put("value", reading[2]))
                            .put(new JSONObject().put("label", "Pulse").put("value", "70")))));
        }
        IndividualTrackerLogWithGraph log = Trackers.openLog("1", "Blood Pressure", false);
        // More than one model means entries have loaded beside the graph; the chart is then read
        // from position 0.
        assertTrue(Waits.until(() -> log.individualTrackerLogModels.size() > 1));
        ListView list = log.listView.getListViewCustom();
        LineChart chart = list.getAdapter().getView(0, null, list).findViewById(R.id.chartTracker);
        List<String> lines = new ArrayList<>();
        // The drawn lines' labels are collected and printed on failure, so a missing line shows
        // which ones were drawn.
        for (ILineDataSet line : chart.getData().getDataSets()) lines.add(line.getLabel());
        assertTrue(lines.toString(), lines.contains("Systolic") && lines.contains("Diastolic"));
    }

    @Test
    public void pulseEntryIsStoredAndOutOfRangeRefused() throws Exception {
        IndividualTrackerLogWithGraph log = openPulseLog();
        // The + must be shown, laid out and carry a drawable before it is clicked.
        assertTrue("the + shows its sign", log.circleAddNewTrackerEntry.isShown() && log.circleAddNewTrackerEntry.getHeight() > 0
                && log.circleAddNewTrackerEntry.getDrawable() != null);
        log.circleAddNewTrackerEntry.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddPulseTrackerEntry.class.getName(), next.getComponent().getClassName());
        AddPulseTrackerEntry entry = Robolectric.buildActivity(AddPulseTrackerEntry.class, next).setup().get();

        assertTrue(entry.saveButton.isShown() && entry.saveButton.getHeight() > 0);
        // 900 is above the pulse limit, so the save is refused on the field with the greater-than
        // message and nothing is stored.
        entry.editTextFieldPulseRate.editText.setText("900");
        entry.saveButton.performClick();
        assertEquals(entry.getString(R.string.error_value_greater), String.valueOf(entry.editTextFieldPulseRate.textInputLayout.getError()));

        entry.editTextFieldPulseRate.editText.setText("81");
        entry.saveButton.performClick();
        // 81 is accepted: tracker 8 goes from its one earlier entry to 2, and the add screen
        // finishes.
        assertTrue(Waits.until(() -> entries(store, "8") == 2));
        assertTrue(Waits.until(entry::isFinishing));
    }

    /**
     * Right after sign-in (no tracker log opened yet), the monitoring dashboard's "Update tracker" forms know the patient's
     * units: a weight and a temperature are stored, a blood sugar above its limit is refused.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void updateTrackerFormsRightAfterSignIn() throws Exception {
        // Weight, Temperature and Blood Sugar are added to the first subscription's trackables in
        // the Store, so the dashboard's Update tracker list offers them.
        JSONArray planTrackers = store.table("ccSubscriptions").getJSONObject(0).getJSONArray("trackables");
        for (String[] tracker : new String[][]{{"2", "Weight"}, {"43", "Temperature"}, {"3", "Blood Sugar"}}) {
            planTrackers.put(new JSONObject().put("trackable", new JSONObject().put("id", tracker[0]).put("name", tracker[1]).put("trackerDisplayName", tracker[1])));
        }
        NewRemoteMonitoringOnDashboard dashboard = MonitoringPlansTest.dashboardFromTheBottomTab();
        assertTrue(Waits.settles(() -> dashboard.findViewById(R.id.btnUpdateTracker).isShown()));

        // Each row holds a tracker id, its name, a value and the unit its form must already show,
        // although no log has been opened yet.
        for (String[] reading : new String[][]{{"2", "Weight", "76.4", "kg"}, {"43", "Temperature", "37.4", "°C"}}) {
            AddTrackerSingleField form = (AddTrackerSingleField) updateTracker(dashboard, reading[1]);
            assertEquals(reading[3], form.dropDownUnit.getText());
            form.editTextFieldOne.editText.setText(reading[2]);
            form.saveButton.performClick();
            assertTrue(reading[1], Waits.until(() -> entries(store, reading[0]) == 1));
            JSONArray all = store.table("trackerEntries");
            // The last trackerEntries row is taken as the one just saved, and its data must hold
            // the value as a quoted string.
            assertTrue(all.getJSONObject(all.length() - 1).getJSONObject("data").toString().contains("\"" + reading[2] + "\""));
        }
        AddBloodSugerTrackerEntry sugar = (AddBloodSugerTrackerEntry) updateTracker(dashboard, "Blood Sugar");
        // 2300 is above the blood sugar limit; the field shows the error and tracker 3 keeps no
        // entries.
        sugar.editTextFieldBloodSugerReading.editText.setText("2300");
        sugar.saveButton.performClick();
        assertEquals(sugar.getString(R.string.error_value_greater), String.valueOf(sugar.editTextFieldBloodSugerReading.textInputLayout.getError()));
        assertEquals(0, entries(store, "3"));

        // The taken-at time opens the time picker; turning the phone while it shows brings the form back with the picker.
        View takenAt = sugar.findViewById(R.id.timeTopLayout);
        // performClick returns true only when a click listener ran, so this also proves the
        // taken-at row responds to taps.
        assertTrue(takenAt.isShown() && takenAt.getHeight() > 0 && takenAt.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        // recreate destroys and rebuilds the activity as a configuration change does; after
        // idling, the time picker must be showing again.
        sugar.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TimePickerDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps the dashboard's "Update tracker" and the tracker's row in its list, and opens the form it starts. */
    private static Activity updateTracker(NewRemoteMonitoringOnDashboard dashboard, String name) throws Exception {
        View button = dashboard.findViewById(R.id.btnUpdateTracker);
        assertTrue(button.isShown() && button.getHeight() > 0 && button.performClick());
        // The tracker list is the list of the latest dialog shown; the looper is idled so its rows
        // are laid out before they are scanned.
        ListView rows = ((MultiItemListDialog) ShadowDialog.getLatestDialog()).listView.getListViewCustom();
        shadowOf(Looper.getMainLooper()).idle();
        View row = null;
        // Only laid-out children are scanned, and the last row whose name matches wins; a tracker
        // scrolled out of view would leave row null and fail the assertion.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.lblTrackerName)).getText())) row = rows.getChildAt(i);
        }
        assertTrue(name, row != null && row.isShown() && row.getHeight() > 0 && row.performClick());
        Intent form = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The form's class is loaded by name from the intent, so any tracker's form can be built
        // here; callers cast it to the form they expect.
        return Robolectric.buildActivity(Class.forName(form.getComponent().getClassName()).asSubclass(Activity.class), form).setup().get();
    }
}
