/*
 * Opens the in-app notification list, waits for its three rows, taps the newest and checks that it
 * opens the home screen at the appointments module and that the store marks notification 501 as
 * read.
 */
package com.privonex.health.hppatient.modules.inappnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.modules.inappnotifications.ui.InAppActivity;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InAppNotificationsTest {

    @Test
    public void listsTheNotificationsAndOpensOne() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        InAppActivity activity = Robolectric.buildActivity(InAppActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InAppActivity.class)).setup().get();
        ListView list = ((VerticalListView) activity.findViewById(R.id.listView)).getListViewCustom();
        // Exactly three notifications must be listed once the adapter has loaded.
        assertTrue(Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        // The newest first: the appointment notice, unread.
        list.getAdapter().getView(0, null, list).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContinuousCareHome.class.getName(), next.getComponent().getClassName());
        assertEquals("MY_APPOINTMENTS", next.getStringExtra("MODULE"));
        // readStatus on notification 501 becoming 1 shows that opening the notification marks it
        // read on the server.
        assertTrue(Waits.until(() -> store.find("inappNotifications", "id", "501").optInt("readStatus") == 1));
    }
}
