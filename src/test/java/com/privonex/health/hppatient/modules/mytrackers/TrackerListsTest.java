/*
 * Robolectric tests of the tracker lists: the active-tracker tab fills from the server's data,
 * trackers ticked on the graphs settings list are saved as default trackers, and the trackers
 * screen shows its active trackers and its log again after being recreated. Each test signs in,
 * builds the activity with Robolectric's setup, then waits on the fragment's model list or on the
 * list view before asserting, rather than reading either right after setup.
 */
package com.privonex.health.hppatient.modules.mytrackers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ListAdapter;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.modules.mytrackers.models.AllTrackersModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.fragment.MyActiveTrackerList;
import com.privonex.health.hppatient.modules.mytrackers.ui.fragment.MyTrackerDataLog;
import com.privonex.health.hppatient.modules.settings.ui.HealthTrackerGraphsActivity;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Trackers;
import com.privonex.health.hppatient.testutil.Waits;

import java.lang.reflect.Field;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TrackerListsTest {

    @Test
    public void myActiveTrackersComeFromTheServer() throws Exception {
        // Signing in comes before the activity is built, so setup, which runs the activity through
        // its start, already finds the session.
        TestSession.signIn();
        MyTrackersActivity activity = Robolectric.buildActivity(MyTrackersActivity.class).setup().get();
        // The assertions read the fragment's myTrackerModels list directly, not the rows on
        // screen.
        MyActiveTrackerList list = Trackers.tab(activity, MyActiveTrackerList.class);
        // The test waits for exactly three models before reading the first one, which must be
        // Blood Pressure.
        assertTrue(Waits.until(() -> list.myTrackerModels.size() == 3));
        assertEquals("Blood Pressure", list.myTrackerModels.get(0).getName());
    }

    /** The graphs settings list every tracker; ticking two and saving makes them default trackers on the server, each by its own type. */
    @Test
    public void activatingATrackerOnTheGraphsScreenIsStored() throws Exception {
        // The server is started first so the test keeps a handle on its store and can later look
        // up what the save wrote.
        Store store = StubServer.start().store;
        TestSession.signIn();
        HealthTrackerGraphsActivity activity = Robolectric.buildActivity(HealthTrackerGraphsActivity.class).setup().get();
        VerticalListView list = activity.findViewById(R.id.verticalListView);
        // The adapter can still be null while the list loads, so it is checked first; more than 20
        // rows means the full tracker list is in.
        assertTrue(Waits.until(() -> list.getListViewCustom().getAdapter() != null && list.getListViewCustom().getAdapter().getCount() > 20));
        ListAdapter adapter = list.getListViewCustom().getAdapter();
        // Rows are matched by their model's text, and only the Weight and Blood Sugar rows get
        // their checkbox clicked. Each checkbox comes from a freshly inflated row view, since
        // getView is called with no recycled view.
        for (int i = 0; i < adapter.getCount(); i++) {
            String name = ((AllTrackersModel) adapter.getItem(i)).getText();
            if ("Weight".equals(name) || "Blood Sugar".equals(name)) {
                ((CheckBox) adapter.getView(i, null, list.getListViewCustom()).findViewById(R.id.checkBoxTracker)).performClick();
            }
        }
        // The actionBar field is read through reflection with setAccessible. Clicking its
        // rippleMenu saves, and the activity finishing marks the save as done.
        Field bar = HealthTrackerGraphsActivity.class.getDeclaredField("actionBar");
        bar.setAccessible(true);
        ((CustomActionBar) bar.get(activity)).rippleMenu.performClick();
        assertTrue(Waits.until(activity::isFinishing));
        // The record is found by the signed-in patient's uuid. trackableIds joins the two ticked
        // trackers' type ids with "##", giving 2 and then 3.
        JSONObject saved = store.find("defaultTrackers", "patientUuid", "patient-uuid-101");
        assertEquals("2##3", saved.optString("trackableIds"));
    }

    /** Turning the phone rebuilds My trackers from its saved tabs: the active trackers and the log show again. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void myTrackersShowAgainAfterTurningThePhone() throws Exception {
        Trackers.signIn();
        // The ActivityController is kept because recreate() needs it, and screen.get() returns the
        // new activity instance after the rebuild.
        ActivityController<MyTrackersActivity> screen = Robolectric.buildActivity(MyTrackersActivity.class).setup();
        assertTrue(Waits.until(() -> Trackers.tab(screen.get(), MyActiveTrackerList.class).myTrackerModels.size() == 3));
        // After recreate the fragment and its list are looked up again from screen.get(); the
        // references taken before the rebuild belong to the old instance.
        screen.recreate();
        MyActiveTrackerList active = Trackers.tab(screen.get(), MyActiveTrackerList.class);
        ListView rows = active.listView.getListViewCustom();
        // Besides the model count, the list must have a shown child, so the rows have really laid
        // out again and not just the data.
        assertTrue(Waits.until(() -> active.myTrackerModels.size() == 3 && rows.getChildCount() > 0 && rows.getChildAt(0).isShown()));
        ((TabLayout) screen.get().findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        // Tab index 1 is the log; its fragment is looked up only after the tab click.
        MyTrackerDataLog log = Trackers.tab(screen.get(), MyTrackerDataLog.class);
        assertTrue(Waits.until(() -> !log.individualTrackerLogModels.isEmpty() && log.listView.getListViewCustom().getChildCount() > 0));
    }
}
