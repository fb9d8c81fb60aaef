package com.privonex.health.hppatient.modules.mytrackers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.gallery.ContinuousCareGallery;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;
import com.privonex.health.hppatient.testutil.Trackers;
import com.privonex.health.hppatient.testutil.Waits;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/** A tracker's log on a phone: its graph row's date fields and an entry's Attachments strip stand in the list's window and take a tap. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TrackerLogScreenTest {

    /** How far the view's end stands below the end of the list's window (in px; 0 or less when it ends inside). */
    private static int below(ListView list, View view) {
        int[] at = new int[2];
        int[] window = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(window);
        return at[1] + view.getHeight() - window[1] - list.getHeight();
    }

    /** Taps the view where it stands inside the list's window, with a height. */
    private static void tapInWindow(ListView list, View view) {
        int below = below(list, view);
        assertTrue(view.isShown() && view.getHeight() > 0 && below <= 0 && below + list.getHeight() >= view.getHeight());
        view.performClick();
    }

    private static void pick(int year, int month, int day) {
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The seeded pulse (17 Dec 2025) is in the period from 1 Nov to its day, and not in November alone. */
    @Test
    public void graphRowsDateFieldsAskForThePeriodPicked() throws Exception {
        Trackers.signIn();
        IndividualTrackerLogWithGraph log = Trackers.openLog("8", "Pulse", false);
        ListView list = log.listView.getListViewCustom();
        assertTrue(Waits.until(() -> list.getChildCount() > 0 && !((FloatingEditText) list.getChildAt(0).findViewById(R.id.editTextFromDate)).getText().isEmpty()));
        tapInWindow(list, list.getChildAt(0).findViewById(R.id.timeTopLayoutFromDate));
        pick(2025, 10, 1);
        assertTrue(Waits.until(() -> "01 Nov 2025".equals(((FloatingEditText) list.getChildAt(0).findViewById(R.id.editTextFromDate)).getText())));
        assertTrue(Waits.until(() -> log.graphEntries != null && log.graphEntries.length() == 1));
        tapInWindow(list, list.getChildAt(0).findViewById(R.id.timeTopLayoutToDate));
        pick(2025, 10, 30);
        assertTrue(Waits.until(() -> log.graphEntries.length() == 0));
    }

    /** An ECG recording with a file: scrolled to, its row's Attachments strip opens the file in the gallery. */
    @Test
    public void entrysAttachmentsStripOpensItsFiles() throws Exception {
        Store store = Trackers.signIn();
        store.insert("attachments", new JSONObject().put("id", "77").put("fileName", "ecg.pdf").put("file", "JVBERi0xLjQ=")
                .put("url", "http://localhost:" + StubServer.PORT + "/cc/resource/s3/file/77/ecg.pdf"));
        store.find("trackerEntries", "id", "402").put("attachmentIds", "77");
        IndividualTrackerLogWithGraph log = Trackers.openLog("52", "ECG", true);
        assertTrue(Waits.until(() -> rowOf(log, "402") >= 0));
        ListView list = log.listView.getListViewCustom();
        int row = rowOf(log, "402");
        list.setSelection(row);
        shadowOf(Looper.getMainLooper()).idle();
        View strip = list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.lytAttachments);
        // scrolled on as a user would, until the strip's end shows
        for (int swipe = 0; swipe < 5 && below(list, strip) > 0; swipe++) {
            list.scrollListBy(below(list, strip));
            shadowOf(Looper.getMainLooper()).idle();
        }
        tapInWindow(list, strip);
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContinuousCareGallery.class.getName(), gallery.getComponent().getClassName());
        Attachments file = ((List<Attachments>) gallery.getSerializableExtra("attachments")).get(0);
        assertEquals("ecg.pdf", file.getTitle());
        try (InputStream bytes = new URL(file.getUrl()).openStream()) {
            assertEquals("%PDF-1.4", new String(bytes.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static int rowOf(IndividualTrackerLogWithGraph log, String id) {
        for (int i = 0; i < log.individualTrackerLogModels.size(); i++) {
            if (id.equals(log.individualTrackerLogModels.get(i).getId())) return i;
        }
        return -1;
    }
}
