/*
 * A Robolectric test following one log entry, id 401, through the trackers screen's log tab: its
 * row, its day heading, its detail screen with history, its edit form and finally a long-press
 * delete. rowOf maps an entry id to its index in the log fragment's model list. The test looks it
 * up again after each wait, because the list changes as data loads and after the delete. Each next
 * screen is built from the Intent the previous click started, popped from the application shadow's
 * queue of started activities.
 */
package com.privonex.health.hppatient.modules.mytrackers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddPulseTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.fragment.MyTrackerDataLog;
import com.privonex.health.hppatient.testutil.Trackers;
import com.privonex.health.hppatient.testutil.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** The log tab of all entries: an entry shows its readings; tapping it opens its detail with history (and from there its edit), a long press deletes it. */
@RunWith(RobolectricTestRunner.class)
public class TrackerLogDetailTest {

    /**
     * A linear search by id over every model, heading rows included. Calling equals on the sought
     * id keeps a model with a null id from throwing. It returns -1 when the id is absent, so the
     * waits use >= 0 to see the entry appear and < 0 to see it gone.
     */
    private static int rowOf(MyTrackerDataLog log, String id) {
        for (int i = 0; i < log.individualTrackerLogModels.size(); i++) {
            if (id.equals(log.individualTrackerLogModels.get(i).getId())) return i;
        }
        return -1;
    }

    @Test
    public void entryDetailOpensAndLongPressDeletes() throws Exception {
        Store store = Trackers.signIn();
        // callers open the trackers on a chosen tab this way; 1 is the log
        AppPreference.setiHealthPage(1, RuntimeEnvironment.getApplication());
        MyTrackersActivity activity = Robolectric.buildActivity(MyTrackersActivity.class).setup().get();
        MyTrackerDataLog log = Trackers.tab(activity, MyTrackerDataLog.class);
        // The test waits until the entry is in the loaded log before taking its index.
        assertTrue(Waits.until(() -> rowOf(log, "401") >= 0));
        int row = rowOf(log, "401");
        // the entry's row and its detail show its readings
        View entry = log.listView.getListViewCustom().getAdapter().getView(row, null, log.listView.getListViewCustom());
        // The row view is freshly inflated and not on screen. The "72 " prefix checks the pulse
        // value and the space after it without fixing the rest of the text.
        assertTrue(((TextView) entry.findViewById(R.id.textViewReading)).getText().toString().startsWith("72 "));
        // the day's heading tops the log; scrolled to, the entry's row says who posted it on which day
        ListView list = log.listView.getListViewCustom();
        // Idling the main looper runs the pending layout, so the list has on-screen children to
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The search walks back from the entry's index to the nearest earlier model with view type
        // 3, the day heading above the entry.
        int heading = row;
        while (log.individualTrackerLogModels.get(heading).getViewType() != 3) heading--;
        // getChildAt counts only the visible children, so the adapter index is offset by
        // getFirstVisiblePosition. For example, heading 4 with first visible position 2 is child
        // 2.
        TextView day = list.getChildAt(heading - list.getFirstVisiblePosition()).findViewById(R.id.textViewTitle);
        assertTrue(day.isShown());
        assertEquals("17 Dec 2025", day.getText().toString());
        // setSelection scrolls the entry's row into view, and the next idle lays it out before the
        // row is read with the same offset.
        list.setSelection(row);
        shadowOf(Looper.getMainLooper()).idle();
        TextView posted = list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.textViewBaseText);
        assertTrue(posted.isShown());
        assertEquals("Posted by Anna Patient on 17 Dec 2025", posted.getText().toString());

        // The click goes to the fresh row view from the earlier getView. Its listener starts the
        // detail screen, and that Intent is then popped from the application's queue.
        entry.performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TrackerDetailViewWithHistory.class.getName(), detail.getComponent().getClassName());
        // The detail activity is built from that exact Intent, so it gets the extras that identify
        // the entry.
        TrackerDetailViewWithHistory view = Robolectric.buildActivity(TrackerDetailViewWithHistory.class, detail).setup().get();
        // The null check comes first because the detail's model list may not be assigned until its
        // history has loaded.
        assertTrue(Waits.until(() -> view.individualTrackerLogModels != null && !view.individualTrackerLogModels.isEmpty()));
        TextView readings = view.findViewById(R.id.textViewReading);
        assertTrue(readings.isShown() && readings.getText().toString().startsWith("72 "));
        // its edit opens with the stored pulse and tracked-during
        assertTrue(view.actionBar.rippleMenu.isShown());
        // The action bar's rippleMenu starts the edit form, which is built straight from the next
        // started Intent.
        view.actionBar.rippleMenu.performClick();
        AddPulseTrackerEntry edit = Robolectric.buildActivity(AddPulseTrackerEntry.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("72", edit.editTextFieldPulseRate.getText());
        assertEquals("After exercise", ((DropDownView) edit.findViewById(R.id.dropDownSubType)).getText());

        // A fresh row view is inflated again for the long press. The delete has to show first in
        // the server's store and then in the fragment's models.
        log.listView.getListViewCustom().getAdapter().getView(row, null, log.listView.getListViewCustom()).performLongClick();
        assertTrue(Waits.until(() -> store.find("trackerEntries", "id", "401") == null));
        assertTrue(Waits.until(() -> rowOf(log, "401") < 0));
    }
}
