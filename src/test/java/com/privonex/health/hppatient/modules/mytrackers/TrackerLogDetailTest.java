package com.privonex.health.hppatient.modules.mytrackers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;
import com.privonex.health.hppatient.modules.mytrackers.ui.fragment.MyTrackerDataLog;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServer;

/** The log tab of all entries: tapping an entry opens its detail with history, a long press deletes it. */
@RunWith(RobolectricTestRunner.class)
public class TrackerLogDetailTest {

    private static MyTrackerDataLog logTab(MyTrackersActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof MyTrackerDataLog) return (MyTrackerDataLog) child;
            }
        }
        return null;
    }

    private static int rowOf(MyTrackerDataLog log, String id) {
        for (int i = 0; i < log.individualTrackerLogModels.size(); i++) {
            if (id.equals(log.individualTrackerLogModels.get(i).getId())) return i;
        }
        return -1;
    }

    @Test
    public void entryDetailOpensAndLongPressDeletes() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        // the home screen keeps the tracker template once signed in
        AppPreference.setTrackerTemplate(store.object("trackerTemplate").toString(), RuntimeEnvironment.getApplication());
        // callers open the trackers on a chosen tab this way; 1 is the log
        AppPreference.setiHealthPage(1, RuntimeEnvironment.getApplication());
        MyTrackersActivity activity = Robolectric.buildActivity(MyTrackersActivity.class).setup().get();
        MyTrackerDataLog log = logTab(activity);
        assertTrue(Waits.until(() -> rowOf(log, "401") >= 0));
        int row = rowOf(log, "401");

        log.listView.getListViewCustom().getAdapter().getView(row, null, log.listView.getListViewCustom()).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TrackerDetailViewWithHistory.class.getName(), detail.getComponent().getClassName());
        TrackerDetailViewWithHistory view = Robolectric.buildActivity(TrackerDetailViewWithHistory.class, detail).setup().get();
        assertTrue(Waits.until(() -> view.individualTrackerLogModels != null && !view.individualTrackerLogModels.isEmpty()));

        log.listView.getListViewCustom().getAdapter().getView(row, null, log.listView.getListViewCustom()).performLongClick();
        assertTrue(Waits.until(() -> store.find("trackerEntries", "id", "401") == null));
        assertTrue(Waits.until(() -> rowOf(log, "401") < 0));
    }
}
