package com.privonex.health.hppatient.modules.hplist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import com.privonex.health.hppatient.modules.hplist.ui.HPListTypeList;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.privonex.health.hppatient.modules.appointments.AppointmentsTest.shownText;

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
}
