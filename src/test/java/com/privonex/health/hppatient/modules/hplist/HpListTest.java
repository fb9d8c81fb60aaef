/*
 * Exercises the care-provider list and the screens it leads to: HPListTypeList opened with a TYPE
 * extra, the home screen's doctors tab, provider details, weekly timings, testimonials, the filter
 * screen, the video consultation list and paging. Each test signs in and builds an activity with
 * Robolectric. After each tap it takes the intent that was started and builds the next activity
 * from it, so the chain of screens is checked one step at a time. shows checks that a view could
 * really be tapped, pick drives the filter drop-downs through their dialog, and pagesTo forces
 * layout until a page load has landed.
 */
package com.privonex.health.hppatient.modules.hplist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hppatient.customview.dropdown.DropDownDialog;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.modules.hplist.ui.HpFilterActivity;
import org.robolectric.shadows.ShadowDialog;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.modules.hplist.ui.HpDetailsActivity;
import com.privonex.health.hppatient.modules.hplist.ui.HpTimingsActivity;
import com.privonex.health.hppatient.modules.hplist.ui.kt.HPFeedbackActivityKT;

import com.privonex.health.hppatient.modules.appointments.ui.BookNewAppointmentUpdated;
import com.privonex.health.hppatient.modules.appointments.ui.ConsultationTimings;
import com.privonex.health.hppatient.modules.hplist.ui.HPListTypeList;
import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoConsultationListActivity;
import com.privonex.health.hppatient.modules.hplist.ui.HpListFragment;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.privonex.health.hppatient.modules.appointments.AppointmentsTest.shownText;

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HpListTest {

    @Test
    public void clinicConsultationMenuListsTheCareProviders() throws Exception {
        TestSession.signIn();
        // The home screen's consultation-tab menu opens this list with the consultation type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HPListTypeList.class);
        // TYPE chooses which consultation type the list shows and filters providers by.
        intent.putExtra("TYPE", "PHYSICAL_CONSULTATION");
        HPListTypeList screen = Robolectric.buildActivity(HPListTypeList.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        // Both providers must show, so the list has loaded as a whole and not just its first row.
        assertTrue(Waits.until(() -> shownText(root, "Mia Lee") != null && shownText(root, "Omar Khan") != null));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void providerDetailsOpenTheWeeklyTimingsOfAPracticeLocation() throws Exception {
        TestSession.signIn();
        // The home screen's doctors tab; a row there opens the provider's details.
        ContinuousCareHome home = Robolectric.buildActivity(ContinuousCareHome.class,
                new Intent(RuntimeEnvironment.getApplication(), ContinuousCareHome.class)).setup().get();
        // The doctors tab can only be selected once the bottom navigation menu holds that item.
        assertTrue(Waits.settles(() -> home.bottomNavigation.bottomNavigationView.getMenu().findItem(R.id.tabMyDoctors) != null));
        home.bottomNavigation.setSelectedItemId(R.id.tabMyDoctors);
        // Selecting the tab replaces home.fragment; the wait holds until it is an HpListFragment
        // with a view that shows a provider.
        assertTrue(Waits.settles(() -> home.fragment instanceof HpListFragment && home.fragment.getView() != null
                && shownText(home.fragment.getView(), "Mia Lee") != null));
        // Empties every started intent queued on the application, so the next
        // getNextStartedActivity returns the one the row tap starts and not an earlier prompt.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // (the battery prompt the home screen opened)
        }
        // findViewById returns the first hpRel in the tree, so the tap hits the first listed row.
        home.fragment.getView().findViewById(R.id.hpRel).performClick();
        HpDetailsActivity details = Robolectric.buildActivity(HpDetailsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View root = details.getWindow().getDecorView();
        assertTrue(Waits.until(() -> shownText(root, "Riverside Main") != null));
        // The profile: its languages and work experience.
        assertNotNull(shownText(root, "English, Spanish"));
        assertNotNull(shownText(root, "St. Clare Hospital"));
        // The profile scrolls: its location's timings row stands with a size, as do the taps below.
        assertTrue(shows(root.findViewById(R.id.layTiming)));
        // This tap and the later feedback tap both start activities from the details screen, so
        // each intent is read from shadowOf(details).
        root.findViewById(R.id.layTiming).performClick();
        HpTimingsActivity timings = Robolectric.buildActivity(HpTimingsActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        // emp-uuid-1 works 09:00-12:00 every day, and 14:00-16:00 on Mondays too.
        LinearLayout monday = timings.findViewById(R.id.layMON);
        // Monday has one child per slot: the every-day 09:00-12:00 slot and the Monday-only
        // 14:00-16:00 one, each shown in 12-hour form.
        assertEquals(2, monday.getChildCount());
        assertNotNull(shownText(monday, "09:00 AM - 12:00 PM"));
        assertNotNull(shownText(monday, "02:00 PM - 04:00 PM"));
        // Continue books at the location whose timings were opened.
        assertTrue(shows(timings.btnContinue));
        timings.btnContinue.performClick();
        // Only setup is needed: the chosen location is read from the static
        // docOrConsultationDropDown, not from the activity instance.
        Robolectric.buildActivity(BookNewAppointmentUpdated.class, shadowOf(timings).getNextStartedActivity()).setup();
        assertTrue(Waits.until(() -> "Riverside Main".equals(BookNewAppointmentUpdated.docOrConsultationDropDown.getText())));
        // The provider's approved testimonials (not the pending one).
        assertTrue(shows(root.findViewById(R.id.layFeedback)));
        root.findViewById(R.id.layFeedback).performClick();
        HPFeedbackActivityKT feedback = Robolectric.buildActivity(HPFeedbackActivityKT.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        View feedbackRoot = feedback.getWindow().getDecorView();
        assertTrue(Waits.until(() -> shownText(feedbackRoot, "Listened carefully and explained everything.") != null));
        // The pending testimonial must not be listed.
        assertNull(shownText(feedbackRoot, "Quick and kind."));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void clinicConsultationsSeeTimingsReadsEachDayAndItsHours() throws Exception {
        TestSession.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HPListTypeList.class);
        intent.putExtra("TYPE", "PHYSICAL_CONSULTATION");
        HPListTypeList list = Robolectric.buildActivity(HPListTypeList.class, intent).setup().get();
        assertTrue(Waits.until(() -> shownText(list.getWindow().getDecorView(), "Mia Lee") != null));
        // Mia Lee's row books a clinic consultation; its "See timings" opens her weekly hours.
        list.getWindow().getDecorView().findViewById(R.id.imageViewAppointmentall).performClick();
        BookNewAppointmentUpdated book = Robolectric.buildActivity(BookNewAppointmentUpdated.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // See timings is tapped only once the booking screen holds timing models and the link
        // shows with a size.
        assertTrue(Waits.until(() -> !book.consultationTimingsModelsIntent.isEmpty() && shows(book.findViewById(R.id.tvSeeTimings))));
        book.findViewById(R.id.tvSeeTimings).performClick();
        ConsultationTimings timings = Robolectric.buildActivity(ConsultationTimings.class,
                shadowOf(book).getNextStartedActivity()).setup().get();
        // Her first timing, 09:00-12:00 on Mondays, as her own timings screen shows it.
        View monday = ((LinearLayout) timings.findViewById(R.id.layTimings)).getChildAt(0);
        assertEquals("Monday", ((TextView) monday.findViewById(R.id.textViewWeek)).getText().toString());
        assertEquals("09:00 AM - 12:00 PM", ((TextView) monday.findViewById(R.id.textViewTime)).getText().toString());
    }

    /** The view shows and has a size, so a user can tap it. */
    static boolean shows(View view) {
        // isShown needs the view and every ancestor to be visible and attached to a window, and
        // width and height stay zero until layout; without a screen-size qualifier, views may stay
        // unsized.
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    @Test
    public void filteringByDepartmentListsOnlyItsProviders() throws Exception {
        TestSession.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HPListTypeList.class);
        intent.putExtra("TYPE", "PHYSICAL_CONSULTATION");
        HPListTypeList list = Robolectric.buildActivity(HPListTypeList.class, intent).setup().get();
        View root = list.getWindow().getDecorView();
        assertTrue(Waits.until(() -> shownText(root, "Mia Lee") != null && shownText(root, "Omar Khan") != null));
        // The action bar's filter icon opens the filter screen (HpListFragment).
        HPListTypeList.actionBar.rippleMenu.performClick();
        // The opening intent is kept so receiveResult can hand the filter's result back as the
        // answer to that request.
        Intent open = shadowOf(list).getNextStartedActivity();
        HpFilterActivity filter = Robolectric.buildActivity(HpFilterActivity.class, open).setup().get();
        // the service list is set up from the service types, showing the list's type
        assertEquals("Clinic consultation", ((DropDownView) filter.findViewById(R.id.dropService)).getText());
        // Position 1 of the department list is expected to be General medicine, and position 0 the
        // all-departments row picked in the second round.
        assertEquals("General medicine", pick(filter, R.id.dropDepartment, 1));
        filter.findViewById(R.id.btnApply).performClick();
        assertTrue(filter.isFinishing());
        // receiveResult delivers the filter's result code and intent to the list, as when a
        // started activity returns.
        shadowOf(list).receiveResult(open, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Only Mia Lee stays once the department filter applies.
        assertTrue(Waits.until(() -> shownText(root, "Mia Lee") != null && shownText(root, "Omar Khan") == null));
        // Again, by the organisation's locations and their clinic services: only Omar Khan practises at Hillside Clinic.
        HPListTypeList.actionBar.rippleMenu.performClick();
        open = shadowOf(list).getNextStartedActivity();
        filter = Robolectric.buildActivity(HpFilterActivity.class, open).setup().get();
        // Picking position 0 resets the department to all, so only the location and service
        // filters narrow the second round.
        assertEquals(filter.getString(R.string.all_departmets), pick(filter, R.id.dropDepartment, 0));
        assertEquals("Hillside Clinic", pick(filter, R.id.dropLocation, 2));
        // The service label shown includes the number in brackets, as the drop-down renders it.
        assertEquals("Heart check-up(45)", pick(filter, R.id.dropOfferd, 1));
        filter.findViewById(R.id.btnApply).performClick();
        shadowOf(list).receiveResult(open, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        assertTrue(Waits.until(() -> shownText(root, "Omar Khan") != null && shownText(root, "Mia Lee") == null));
    }

    /** Opens a drop-down of the filter screen, which shows, and picks the row at that position. */
    private static String pick(HpFilterActivity filter, int id, int position) {
        // The drop-down's editText must be shown, since a tap on it is what opens the choices.
        DropDownView drop = filter.findViewById(id);
        assertTrue(drop.editText.isShown());
        drop.editText.performClick();
        // The click opens a DropDownDialog, and the newest dialog is taken to reach its ListView.
        ListView rows = ((DropDownDialog) ShadowDialog.getLatestDialog()).listView;
        // performItemClick with a null view still runs the list's item click listener for that
        // position and id.
        rows.performItemClick(null, position, rows.getItemIdAtPosition(position));
        // Returns the text the drop-down shows after the pick, so the caller asserts the label
        // that was chosen.
        return drop.getText();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void videoConsultationListBooksAVideoConsultationWithTheProviderTapped() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        // An appointment with isPast false is added for emp-uuid-2 so the video list has a row to
        // show before its "+" is tested.
        store.insert("careAppointments", new JSONObject().put("uuid", "apt-video").put("id", "48")
                .put("patientUuid", "patient-uuid-101").put("type", "2").put("employeeId", "emp-uuid-2")
                .put("branchId", "21").put("serviceOfferingId", "32").put("date", "02-12-2099")
                .put("minutes", 600).put("stateId", "2").put("reason", "Review").put("isPast", false));
        // The drawer's video consultations list, with a row: its "+" keeps its round shape, shows its
        // sign and opens the provider list with the video type.
        VideoConsultationListActivity videos = Robolectric.buildActivity(VideoConsultationListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoConsultationListActivity.class)).setup().get();
        assertTrue(Waits.until(() -> shownText(videos.getWindow().getDecorView(), "Dr. Omar Khan") != null));
        assertTrue(shows(videos.circleBookVIdeoApp));
        // Equal width and height keep the "+" button round.
        assertEquals(videos.circleBookVIdeoApp.getWidth(), videos.circleBookVIdeoApp.getHeight());
        // The drawable must have been created from the add-icon resource, so the sign is the one
        // shown.
        assertEquals(R.drawable.floating_button_add_icon, shadowOf(videos.circleBookVIdeoApp.getDrawable()).getCreatedFromResId());
        videos.circleBookVIdeoApp.performClick();
        // A one-slot array lets the lambda store the intent it finds, since a lambda can only
        // write through an effectively final reference.
        Intent[] intent = new Intent[1];
        assertTrue(Waits.settles(() -> (intent[0] = shadowOf(videos).getNextStartedActivity()) != null));
        // The "+" opens the provider list with the video type, not the clinic one.
        assertEquals("VIDEO_CONSULTATION", intent[0].getStringExtra("TYPE"));
        HPListTypeList list = Robolectric.buildActivity(HPListTypeList.class, intent[0]).setup().get();
        View root = list.getWindow().getDecorView();
        assertTrue(Waits.until(() -> shownText(root, "Mia Lee") != null));
        // Only the providers who offer video consultations.
        assertNull(shownText(root, "Omar Khan"));
        // With only Mia Lee listed, the first booking icon is hers, so the intent below carries
        // her uuid.
        View book = root.findViewById(R.id.imageViewAppointmentall);
        assertTrue(book.isShown());
        book.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(BookNewAppointmentUpdated.class.getName(), next.getComponent().getClassName());
        // The booking screen receives the video type and the uuid of the provider that was tapped.
        assertEquals("VIDEO_CONSULTATION", next.getStringExtra("TYPE"));
        assertEquals("emp-uuid-1", next.getStringExtra("DOCTOR_UUID"));
    }

    /** Lays the list out on a tall screen, which shows every row, until the fragment holds that many providers. */
    private static boolean pagesTo(View root, HpListFragment fragment, int size) throws InterruptedException {
        // Each poll measures and lays out the root at an exact 1000 by 40000 pixels, so every
        // loaded row is laid out; a newly added page then has its last row laid out too, which
        // asks for the next page.
        return Waits.until(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1000, 40000);
            // Equality, not at-least, means a page loaded twice or with repeated providers would
            // overshoot the size and the wait would fail.
            return fragment.myDoctorModels.size() == size;
        });
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageWithoutRepeatingProviders() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        // Adds eleven providers, ids emp-uuid-3 to emp-uuid-13; with the two already listed that
        // makes 13, which at ten a page is a full first page and three more.
        for (int i = 3; i <= 13; i++) {
            // id joins "1" and i, so i = 3 gives "13" and i = 13 gives "113".
            store.insert("careProviders", new JSONObject().put("uuid", "emp-uuid-" + i).put("id", "1" + i).put("organizationId", "1")
                    .put("name", "Dr. Test " + i).put("firstName", "Test").put("lastName", String.valueOf(i)).put("honorific", "Dr.")
                    .put("offeringsTypes", new JSONArray().put("PHYSICAL_CONSULTATION")));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HPListTypeList.class);
        intent.putExtra("TYPE", "PHYSICAL_CONSULTATION");
        HPListTypeList list = Robolectric.buildActivity(HPListTypeList.class, intent).setup().get();
        View root = list.getWindow().getDecorView();
        HpListFragment fragment = (HpListFragment) list.fragment;
        // The last row shown asks for the next page (ten a page).
        assertTrue(pagesTo(root, fragment, 13));
        // A search, and then its clearing, start again from the first page, which pages on as before.
        fragment.search_bar.setQuery("Test", false);
        assertTrue(pagesTo(root, fragment, 11));
        // Clearing the query must start again from the first page and page back up to 13, with no
        // rows carried over twice.
        fragment.search_bar.setQuery("", false);
        assertTrue(pagesTo(root, fragment, 13));
    }
}
