package com.privonex.health.hppatient.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;
import com.privonex.health.hppatient.modules.mytrackers.ui.fragment.AllTrackerList;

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

    /** Bluetooth on, location on, and the permissions the device screens ask for granted. */
    public static void bluetoothOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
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

    /** My trackers, its All trackers tab tapped, once the catalogue shows. */
    public static MyTrackersActivity allTrackers() throws InterruptedException {
        MyTrackersActivity activity = Robolectric.buildActivity(MyTrackersActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).view.performClick();
        AllTrackerList all = tab(activity, AllTrackerList.class);
        if (!Waits.until(() -> !all.allTrackersModels.isEmpty())) throw new AssertionError("no trackers");
        return activity;
    }

    /** Taps the tracker's row on the All trackers tab and opens the log it starts. */
    public static IndividualTrackerLogWithGraph openFromAllTrackers(MyTrackersActivity activity, String name) {
        AllTrackerList all = tab(activity, AllTrackerList.class);
        int row = 0;
        while (!name.equals(all.allTrackersModels.get(row).getText())) row++;
        ListView list = all.listView.getListViewCustom();
        list.setSelection(row);
        shadowOf(Looper.getMainLooper()).idle();
        View shown = list.getChildAt(row - list.getFirstVisiblePosition());
        if (!shown.isShown() || shown.getHeight() == 0) throw new AssertionError(name + " does not show");
        shown.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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
