/*
 * Drives the ECG tracker's screens under Robolectric against the stub server's Store. Each test
 * signs in, opens tracker 52's log and reads rows by asking the list adapter for views directly.
 * The first test checks the seeded recording 402 against its stored leadPoints and sees a save
 * refused without a file. It then uploads a document, saves, and finds the new entry in the Store
 * before reopening it from My trackers and from its detail. The second test inserts an entry 403
 * with no readings, deletes 402 with a long press and checks that the row now showing 403 carries
 * none of 402's readings. Both tests wait on asynchronous loads with Waits.until before reading
 * any model list.
 */
package com.privonex.health.hppatient.modules.mytrackers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;


import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.FileUploadAndDialogsTest;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addECGTracker.AddEcgTrackerActivity;
import com.privonex.health.hppatient.testutil.Trackers;
import com.privonex.health.hppatient.testutil.Waits;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/**
 * The ECG tracker's log: a recording is added with its ECG file (refused without one) and shows its
 * date, note and file in the log and its detail; a stored recording's detail shows its wave and readings.
 */
@RunWith(RobolectricTestRunner.class)
public class EcgTrackerTest {

    /**
     * Gives the index of the entry with this id in the model list, or -1 when it is absent;
     * calling equals on the id argument means models with a null id are skipped. The tests pass
     * this index straight to the adapter as a row position, so a -1 must be ruled out by a wait
     * first.
     */
    private static int rowOf(List<IndividualTrackerLogModel> models, String id) {
        for (int i = 0; i < models.size(); i++) if (id.equals(models.get(i).getId())) return i;
        return -1;
    }

    /**
     * Scans every trackerEntries row and keeps the last one for tracker 52 whose id is not the
     * seeded 402, so with several new ECG rows the one inserted latest wins. It returns null until
     * the add screen's save reaches the Store.
     */
    private static JSONObject newestEcgEntry(Store store) {
        JSONArray all = store.table("trackerEntries");
        JSONObject found = null;
        for (int i = 0; i < all.length(); i++) {
            JSONObject row = all.optJSONObject(i);
            if ("52".equals(row.optString("trackableId")) && !"402".equals(row.optString("id"))) found = row;
        }
        return found;
    }

    @Test
    public void ecgRecordingIsAddedWithItsFileAndARecordingShowsItsWave() throws Exception {
        Store store = Trackers.signIn();
        IndividualTrackerLogWithGraph log = Trackers.openLog("52", "ECG", true);
        // The log fills its models asynchronously; until this wait passes, rowOf gives -1 and the
        // get below would throw.
        assertTrue(Waits.until(() -> rowOf(log.individualTrackerLogModels, "402") >= 0));
        // the recording's row in the log is its wave with its readings
        IndividualTrackerLogModel recording = log.individualTrackerLogModels.get(rowOf(log.individualTrackerLogModels, "402"));
        assertEquals(store.find("trackerEntries", "id", "402").optString("leadPoints"), recording.getEcgModel().getWave());
        // A null convertView makes the adapter inflate a fresh row for that position, so the row
        // is checked without scrolling the list.
        View top = log.listView.getListViewCustom().getAdapter().getView(rowOf(log.individualTrackerLogModels, "402"), null, log.listView.getListViewCustom());
        // The expected text joins the pulse value and the bpm string resource with one space, for
        // example 75 followed by that string.
        assertEquals("75 " + log.getString(R.string.bpm), ((TextView) top.findViewById(R.id.pulseValue)).getText().toString());
        assertTrue(((TextView) top.findViewById(R.id.textSignal)).getText().toString().endsWith(" Good"));
        // and no file picker: a file is attached on the add screen
        assertEquals(View.GONE, top.findViewById(R.id.fileUploadView).getVisibility());

        log.circleAddNewTrackerEntry.performClick();
        // getNextStartedActivity takes the intent the + click queued; each call consumes one
        // intent in start order, so later calls see only newer starts.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddEcgTrackerActivity.class.getName(), next.getComponent().getClassName());
        AddEcgTrackerActivity add = Robolectric.buildActivity(AddEcgTrackerActivity.class, next).setup().get();
        // Clearing old toasts makes the next assertion see only the toast raised by this save.
        ShadowToast.reset();
        // Save must be shown and laid out with a height, not merely present, before the click
        // counts as a user's tap.
        assertTrue(add.findViewById(R.id.saveButton).isShown() && add.findViewById(R.id.saveButton).getHeight() > 0);
        add.findViewById(R.id.saveButton).performClick();
        assertEquals(add.getString(R.string.ecg_attachment_count_zero), ShadowToast.getTextOfLatestToast());
        // the ECG report is picked as a document; the upload view sends it to the server
        CentralFileUploadView upload = add.findViewById(R.id.fileUploadView);
        // The document is picked through the attach button; the wait holds until the upload ends
        // and the view lists at least one file.
        FileUploadAndDialogsTest.attachDocument(add, upload.attachButton, "ecg.pdf");
        assertTrue(Waits.until(() -> !upload.isImageUploading() && !upload.getAttachImages().isEmpty()));
        ((SquareEditTextExt) add.findViewById(R.id.editTextNotes)).editText.setText("Taken at rest");
        add.findViewById(R.id.saveButton).performClick();
        // The save is posted asynchronously; once the Store holds the new row, its attachmentIds
        // must name the uploaded file.
        assertTrue(Waits.until(() -> newestEcgEntry(store) != null));
        assertFalse(newestEcgEntry(store).optString("attachmentIds").isEmpty());
        // the ECG log from My trackers, and the entry's detail, show the recording made of its file alone: its date, note and files
        IndividualTrackerLogWithGraph again = Trackers.openFromAllTrackers(Trackers.allTrackers(), "ECG");
        String added = newestEcgEntry(store).optString("id");
        assertTrue(Waits.until(() -> rowOf(again.individualTrackerLogModels, added) >= 0));
        fileOnly(again.listView.getListViewCustom().getAdapter().getView(rowOf(again.individualTrackerLogModels, added), null, again.listView.getListViewCustom()));
        again.gotoDetailView(rowOf(again.individualTrackerLogModels, added));
        // The detail activity is built from the intent gotoDetailView just queued; the intents
        // before it were already consumed.
        TrackerDetailViewWithHistory shown = Robolectric.buildActivity(TrackerDetailViewWithHistory.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The detail's model list is null until its data arrives, hence both checks; row 0 is then
        // taken as the recording.
        assertTrue(Waits.until(() -> shown.individualTrackerLogModels != null && !shown.individualTrackerLogModels.isEmpty()));
        fileOnly(shown.listView.getListViewCustom().getAdapter().getView(0, null, shown.listView.getListViewCustom()));

        // The first log is still open and its models still hold 402, so it can open that
        // recording's detail.
        log.gotoDetailView(rowOf(log.individualTrackerLogModels, "402"));
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TrackerDetailViewWithHistory view = Robolectric.buildActivity(TrackerDetailViewWithHistory.class, detail).setup().get();
        // ecgRow returns -1 until the detail's list holds an ECG row.
        assertTrue(Waits.until(() -> ecgRow(view) >= 0));
        IndividualTrackerLogModel ecg = view.individualTrackerLogModels.get(ecgRow(view));
        assertEquals(store.find("trackerEntries", "id", "402").optString("leadPoints"), ecg.getEcgModel().getWave());
        ListAdapter adapter = view.listView.getListViewCustom().getAdapter();
        View row = adapter.getView(ecgRow(view), null, view.listView.getListViewCustom());
        assertEquals("75 " + view.getString(R.string.bpm), ((TextView) row.findViewById(R.id.pulseValue)).getText().toString());
    }

    /** A row of the recording made of its file alone: its date, its note and its files. */
    private static void fileOnly(View row) {
        String time = ((TextView) row.findViewById(R.id.textViewTime)).getText().toString();
        // The time must read as two-digit hours and minutes with AM or PM, any text, a comma, then
        // a two-digit day, a three-letter month and a four-digit year; the read text is the
        // failure message.
        assertTrue(time, time.matches(".*\\d\\d:\\d\\d [AP]M .*, \\d\\d \\w{3} \\d{4}"));
        assertEquals("Taken at rest", ((TextView) row.findViewById(R.id.trackerNote)).getText().toString());
        // The attachment area shows because the entry was saved with a file.
        assertEquals(View.VISIBLE, row.findViewById(R.id.lytAttachments).getVisibility());
    }

    /**
     * Rows are matched by carrying an ECG model and view type 36, not by id, and the first such
     * row is returned; -1 while the list is still null.
     */
    private static int ecgRow(TrackerDetailViewWithHistory view) {
        if (view.individualTrackerLogModels == null) return -1;
        for (int i = 0; i < view.individualTrackerLogModels.size(); i++) {
            if (view.individualTrackerLogModels.get(i).getEcgModel() != null && view.individualTrackerLogModels.get(i).getViewType() == 36) return i;
        }
        return -1;
    }

    /** Deleted from the log by a long press, a recording's row goes on to show the next one, which has no readings: none of the deleted one's. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void rowOfADeletedRecordingShowsTheNextOneWithoutItsReadings() throws Exception {
        Store store = Trackers.signIn();
        // a recording saved from the add screen without readings: the screen's own empty ECG fields and a note
        store.insert("trackerEntries", new JSONObject().put("id", "403").put("patientUuid", "patient-uuid-101").put("trackableId", "52")
                .put("date", "1765879200000").put("takenFrom", 1).put("attachmentIds", "").put("leadPoints", "").put("dateCreated", "1765879200000")
                .put("data", new JSONObject(JsonString.sendJson).getJSONObject("ECG").put("note", "Taken at rest")));
        IndividualTrackerLogWithGraph log = Trackers.openLog("52", "ECG", true);
        ListView list = log.listView.getListViewCustom();
        // Both rows must be loaded before positions are read, or the deletion below could not be
        // told apart from a slow load.
        assertTrue(Waits.until(() -> rowOf(log.individualTrackerLogModels, "402") >= 0 && rowOf(log.individualTrackerLogModels, "403") >= 0));
        int row = rowOf(log.individualTrackerLogModels, "402");
        // Only rows on screen exist as list children, so the list is scrolled to the row and the
        // main looper idled to lay it out; the child index is the position minus the first visible
        // one.
        list.setSelection(row);
        shadowOf(Looper.getMainLooper()).idle();
        View shown = list.getChildAt(row - list.getFirstVisiblePosition());
        // The pulse must show on 402 first, so that its absence on 403 later means the row was
        // rebound.
        assertTrue(shown.findViewById(R.id.pulseValue).isShown());
        shown.performLongClick();
        // The wait passes only when 402 has left the models and 403 is still there.
        assertTrue(Waits.until(() -> rowOf(log.individualTrackerLogModels, "402") < 0 && rowOf(log.individualTrackerLogModels, "403") >= 0));
        // The position is read again because removing 402 shifts the rows after it.
        int next = rowOf(log.individualTrackerLogModels, "403");
        list.setSelection(next);
        shadowOf(Looper.getMainLooper()).idle();
        View now = list.getChildAt(next - list.getFirstVisiblePosition());
        assertEquals("Taken at rest", ((TextView) now.findViewById(R.id.trackerNote)).getText().toString());
        // None of 402's pulse, RR interval or classification may stay visible on 403's row, and
        // its gain text must be empty.
        assertFalse(now.findViewById(R.id.pulseValue).isShown());
        assertFalse(now.findViewById(R.id.rrIntervalValue).isShown());
        assertFalse(now.findViewById(R.id.classificationValue).isShown());
        assertEquals("", ((TextView) now.findViewById(R.id.gain_value)).getText().toString());
    }
}
