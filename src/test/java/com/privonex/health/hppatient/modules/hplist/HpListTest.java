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

import com.privonex.health.hppatient.customview.dropdown.DropDownDialog;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.modules.hplist.ui.HpFilterActivity;
import org.robolectric.shadows.ShadowDialog;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.hplist.ui.HpDetailsActivity;
import com.privonex.health.hppatient.modules.hplist.ui.HpTimingsActivity;

import com.privonex.health.hppatient.modules.appointments.ui.BookNewAppointmentUpdated;
import com.privonex.health.hppatient.modules.hplist.ui.HPListTypeList;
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
        intent.putExtra("TYPE", "PHYSICAL_CONSULTATION");
        HPListTypeList screen = Robolectric.buildActivity(HPListTypeList.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        assertTrue(Waits.until(() -> shownText(root, "Mia Lee") != null && shownText(root, "Omar Khan") != null));
    }

    @Test
    public void providerDetailsOpenTheWeeklyTimingsOfAPracticeLocation() throws Exception {
        TestSession.signIn();
        // As a row of the provider list opens it (HPListAdapter, outside the booking lists).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HpDetailsActivity.class);
        intent.putExtra("UUID", "emp-uuid-1");
        intent.putExtra("DeptName", "");
        HpDetailsActivity details = Robolectric.buildActivity(HpDetailsActivity.class, intent).setup().get();
        View root = details.getWindow().getDecorView();
        assertTrue(Waits.until(() -> shownText(root, "Riverside Main") != null));
        // The profile: its languages and work experience.
        assertNotNull(shownText(root, "English, Spanish"));
        assertNotNull(shownText(root, "St. Clare Hospital"));
        root.findViewById(R.id.layTiming).performClick();
        HpTimingsActivity timings = Robolectric.buildActivity(HpTimingsActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        // emp-uuid-1 works 09:00-12:00 every day, and 14:00-16:00 on Mondays too.
        LinearLayout monday = timings.findViewById(R.id.layMON);
        assertEquals(2, monday.getChildCount());
        assertNotNull(shownText(monday, "09:00 AM - 12:00 PM"));
        assertNotNull(shownText(monday, "02:00 PM - 04:00 PM"));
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
        Intent open = shadowOf(list).getNextStartedActivity();
        HpFilterActivity filter = Robolectric.buildActivity(HpFilterActivity.class, open).setup().get();
        // the service list is set up from the service types, showing the list's type
        assertEquals("Clinic consultation", ((DropDownView) filter.findViewById(R.id.dropService)).getText());
        DropDownView departments = filter.findViewById(R.id.dropDepartment);
        departments.editText.performClick();
        ListView rows = ((DropDownDialog) ShadowDialog.getLatestDialog()).listView;
        rows.performItemClick(null, 2, rows.getItemIdAtPosition(2));
        assertEquals("Cardiology", departments.getText());
        filter.findViewById(R.id.btnApply).performClick();
        assertTrue(filter.isFinishing());
        shadowOf(list).receiveResult(open, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        assertTrue(Waits.until(() -> shownText(root, "Omar Khan") != null && shownText(root, "Mia Lee") == null));
    }

    @Test
    public void videoConsultationListBooksAVideoConsultationWithTheProviderTapped() throws Exception {
        TestSession.signIn();
        // The video list's "+" opens this list with the video type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HPListTypeList.class);
        intent.putExtra("TYPE", "VIDEO_CONSULTATION");
        HPListTypeList list = Robolectric.buildActivity(HPListTypeList.class, intent).setup().get();
        View root = list.getWindow().getDecorView();
        assertTrue(Waits.until(() -> shownText(root, "Mia Lee") != null));
        // Only the providers who offer video consultations.
        assertNull(shownText(root, "Omar Khan"));
        View book = root.findViewById(R.id.imageViewAppointmentall);
        assertTrue(book.isShown());
        book.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(BookNewAppointmentUpdated.class.getName(), next.getComponent().getClassName());
        assertEquals("VIDEO_CONSULTATION", next.getStringExtra("TYPE"));
        assertEquals("emp-uuid-1", next.getStringExtra("DOCTOR_UUID"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageWithoutRepeatingProviders() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        for (int i = 3; i <= 11; i++) {
            store.insert("careProviders", new JSONObject().put("uuid", "emp-uuid-" + i).put("id", "1" + i).put("organizationId", "1")
                    .put("name", "Dr. Test " + i).put("firstName", "Test").put("lastName", String.valueOf(i)).put("honorific", "Dr.")
                    .put("offeringsTypes", new JSONArray().put("PHYSICAL_CONSULTATION")));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HPListTypeList.class);
        intent.putExtra("TYPE", "PHYSICAL_CONSULTATION");
        HPListTypeList list = Robolectric.buildActivity(HPListTypeList.class, intent).setup().get();
        View root = list.getWindow().getDecorView();
        HpListFragment fragment = (HpListFragment) list.fragment;
        // A tall screen shows every row, so the last one asks for the next page (ten a page).
        assertTrue(Waits.until(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1000, 40000);
            return fragment.myDoctorModels.size() == 11;
        }));
    }
}
