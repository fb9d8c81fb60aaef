package com.privonex.health.hppatient.modules.mytrackers;

import static com.privonex.health.hppatient.testutil.Trackers.entries;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddPulseTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;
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

import stubserver.Store;

/** A tracker's log (opened as the active-tracker list opens it) and adding an entry from it. */
@RunWith(RobolectricTestRunner.class)
public class TrackerEntryTest {

    private Store store;

    @Before
    public void signIn() {
        store = Trackers.signIn();
    }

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
        log.getTrackerEntryGraph("8", "1764547200000", "1767139200000");
        assertTrue(Waits.until(() -> log.graphEntries != null && log.graphEntries.length() == 1));
        log.getTrackerEntryGraph("8", "1761955200000", "1764460800000");
        assertTrue(Waits.until(() -> log.graphEntries.length() == 0));
    }

    /** The blood pressure graph draws a line for each of its readings, diastolic too. */
    @Test
    public void bloodPressureGraphDrawsSystolicAndDiastolic() throws Exception {
        for (String[] reading : new String[][]{{"1765962000000", "120", "80"}, {"1766048400000", "130", "85"}}) {
            store.insert("trackerEntries", new JSONObject().put("id", store.newId()).put("patientUuid", "patient-uuid-101").put("trackableId", "1")
                    .put("date", reading[0]).put("dateCreated", reading[0]).put("takenFrom", 1).put("data", new JSONObject().put("fields", new JSONArray()
                            .put(new JSONObject().put("label", "Systolic").put("value", reading[1]))
                            .put(new JSONObject().put("label", "Diastolic").put("value", reading[2]))
                            .put(new JSONObject().put("label", "Pulse").put("value", "70")))));
        }
        IndividualTrackerLogWithGraph log = Trackers.openLog("1", "Blood Pressure", false);
        assertTrue(Waits.until(() -> log.individualTrackerLogModels.size() > 1));
        ListView list = log.listView.getListViewCustom();
        LineChart chart = list.getAdapter().getView(0, null, list).findViewById(R.id.chartTracker);
        List<String> lines = new ArrayList<>();
        for (ILineDataSet line : chart.getData().getDataSets()) lines.add(line.getLabel());
        assertTrue(lines.toString(), lines.contains("Systolic") && lines.contains("Diastolic"));
    }

    @Test
    public void pulseEntryIsStoredAndOutOfRangeRefused() throws Exception {
        IndividualTrackerLogWithGraph log = openPulseLog();
        assertTrue("the + shows its sign", log.circleAddNewTrackerEntry.isShown() && log.circleAddNewTrackerEntry.getHeight() > 0
                && log.circleAddNewTrackerEntry.getDrawable() != null);
        log.circleAddNewTrackerEntry.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddPulseTrackerEntry.class.getName(), next.getComponent().getClassName());
        AddPulseTrackerEntry entry = Robolectric.buildActivity(AddPulseTrackerEntry.class, next).setup().get();

        assertTrue(entry.saveButton.isShown() && entry.saveButton.getHeight() > 0);
        entry.editTextFieldPulseRate.editText.setText("900");
        entry.saveButton.performClick();
        assertEquals(entry.getString(R.string.error_value_greater), String.valueOf(entry.editTextFieldPulseRate.textInputLayout.getError()));

        entry.editTextFieldPulseRate.editText.setText("81");
        entry.saveButton.performClick();
        assertTrue(Waits.until(() -> entries(store, "8") == 2));
        assertTrue(Waits.until(entry::isFinishing));
    }
}
