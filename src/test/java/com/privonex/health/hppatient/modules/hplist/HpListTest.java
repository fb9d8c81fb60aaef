package com.privonex.health.hppatient.modules.hplist;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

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
}
