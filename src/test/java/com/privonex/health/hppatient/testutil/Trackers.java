package com.privonex.health.hppatient.testutil;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServer;

/** What the tracker tests share: the signed-in state, the entries the stand-in server holds, a tracker's log, a tab of the trackers screen. */
public final class Trackers {

    private Trackers() {
    }

    /** Signs the seeded patient in and keeps the tracker template (limits of each field), as the home screen does once signed in. */
    public static Store signIn() {
        Store store = StubServer.start().store;
        TestSession.signIn();
        AppPreference.setTrackerTemplate(store.object("trackerTemplate").toString(), RuntimeEnvironment.getApplication());
        return store;
    }

    /** How many entries of the tracker the server holds. */
    public static int entries(Store store, String trackableId) {
        JSONArray all = store.table("trackerEntries");
        int n = 0;
        for (int i = 0; i < all.length(); i++) if (trackableId.equals(all.optJSONObject(i).optString("trackableId"))) n++;
        return n;
    }

    /** Opens the tracker's log as the tracker lists open it. */
    public static IndividualTrackerLogWithGraph openLog(String id, String name, boolean hasAttachment) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), IndividualTrackerLogWithGraph.class);
        open.putExtra("TYPE", name);
        open.putExtra("ISMONITORED", false);
        open.putExtra("FROM", "ALL_TRACKERS");
        open.putExtra("HAS_ATTACHMENT", hasAttachment);
        open.putExtra("TRACKER_ID", id);
        return Robolectric.buildActivity(IndividualTrackerLogWithGraph.class, open).setup().get();
    }

    /** The trackers screen's tab of that kind, or null. */
    public static <T extends Fragment> T tab(MyTrackersActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) return type.cast(child);
            }
        }
        return null;
    }
}
