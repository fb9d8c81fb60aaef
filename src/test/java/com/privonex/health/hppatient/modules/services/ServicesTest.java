/*
 * Drives the home screen against the stub server after switching the organisation's meta data to
 * service-only booking, then checks the services tab. Each test starts the stub server, signs in
 * and sets the flag in the store before it builds ContinuousCareHome. It waits for the services
 * menu item before selecting it and waits again for a service name to show. The shows helper
 * searches a view tree for text. The first test follows a row click through the queued intents to
 * the booking activity, and the second repeats the checks after a recreate in landscape.
 */
package com.privonex.health.hppatient.modules.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.listview.VerticalRecyclerViewWithSwipeRefresh;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.modules.services.fragment.TabServicesFragment;
import com.privonex.health.hppatient.modules.services.model.PracticeLocationModel;
import com.privonex.health.hppatient.modules.services.ui.ServiceOnlyAppointmentsActivity;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.Store;
import stubserver.StubServer;

/** The organisation's services, the home screen's services tab of an organisation that books by service. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * Depth-first search: true as soon as any TextView at or below the view contains the text as a
     * substring, so "30" also matches "30 mins". A view that is neither a matching TextView nor a
     * group, or a null view, gives false.
     */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void servicesTabListsTheClinicAndVideoServicesWithTheirLocations() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        // Set before the activity is built, so the home screen's first load from the stub server
        // already sees service-only booking.
        store.find("metaData", "organizationUuid", "org-uuid-1").put("serviceOnlyBasedBooking", true);
        ContinuousCareHome home = Robolectric.buildActivity(ContinuousCareHome.class,
                new Intent(RuntimeEnvironment.getApplication(), ContinuousCareHome.class)).setup().get();
        // The menu item exists only once the home screen has loaded, so selecting it earlier would
        // select nothing.
        assertTrue(Waits.settles(() -> home.bottomNavigation.bottomNavigationView.getMenu().findItem(R.id.tabMyService) != null));
        home.bottomNavigation.setSelectedItemId(R.id.tabMyService);
        // Waiting for a service name as well as the fragment type makes sure the list is filled,
        // not just that the fragment is attached.
        assertTrue(Waits.settles(() -> home.fragment instanceof TabServicesFragment && shows(home.fragment.getView(), "General consultation")));
        View services = home.fragment.getView();
        // The duration is the number followed by the app's own minutes string, so the check holds
        // in any locale the resources cover.
        assertTrue(shows(services, "30 " + home.getString(R.string.mins)));
        // The service's practice location: booking opens at it.
        RecyclerView clinic = ((VerticalRecyclerViewWithSwipeRefresh) services.findViewById(R.id.lstLog)).getRecyclerViewCustom();
        // The first row of the clinic list is expected to start booking with that service's
        // practice location.
        clinic.getChildAt(0).performClick();
        Intent booking = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Earlier starts are still queued ahead of the booking intent; this drops them one by one
        // until the booking activity's intent comes up, or until the queue is empty and booking is
        // null.
        while (booking != null && !ServiceOnlyAppointmentsActivity.class.getName().equals(booking.getComponent().getClassName())) {
            booking = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The practice location travels as a Serializable extra, and the test reads its branch
        // name.
        assertEquals("Riverside Main", ((PracticeLocationModel) booking.getSerializableExtra("practiceLocationModel")).getBranchName());
        ((TabLayout) services.findViewById(R.id.tabLayoutServices)).getTabAt(1).select();
        // Tab index 1 is the video page, whose list must then show the video service.
        assertTrue(Waits.until(() -> shows(services, "Video consultation")));
    }

    /** The services tab, re-created by the system on a rotation (its clinic and video pages with it), shows its services again. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void servicesTabShowsItsListsAgainAfterARotation() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        store.find("metaData", "organizationUuid", "org-uuid-1").put("serviceOnlyBasedBooking", true);
        ActivityController<ContinuousCareHome> controller = Robolectric.buildActivity(ContinuousCareHome.class,
                new Intent(RuntimeEnvironment.getApplication(), ContinuousCareHome.class)).setup();
        assertTrue(Waits.settles(() -> controller.get().bottomNavigation.bottomNavigationView.getMenu().findItem(R.id.tabMyService) != null));
        controller.get().bottomNavigation.setSelectedItemId(R.id.tabMyService);
        assertTrue(Waits.settles(() -> controller.get().fragment instanceof TabServicesFragment && shows(controller.get().fragment.getView(), "General consultation")));
        // The + prefix adds landscape to the current qualifiers and keeps the w360dp-h640dp size
        // from the Config.
        RuntimeEnvironment.setQualifiers("+land");
        // recreate destroys the activity and rebuilds it from saved state, so the system restores
        // the tab's fragments rather than the test creating them.
        controller.recreate();
        ContinuousCareHome home = controller.get();
        // The rebuilt instance has to be fetched and waited on again, because the old home is
        // destroyed.
        assertTrue(Waits.settles(() -> home.bottomNavigation.bottomNavigationView.getMenu().findItem(R.id.tabMyService) != null));
        home.bottomNavigation.setSelectedItemId(R.id.tabMyService);
        // Passes only if the restored tab fills its list again after the rotation.
        assertTrue(Waits.settles(() -> home.fragment instanceof TabServicesFragment && shows(home.fragment.getView(), "General consultation")));
    }
}
