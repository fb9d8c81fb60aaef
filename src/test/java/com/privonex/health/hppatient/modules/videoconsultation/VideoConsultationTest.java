package com.privonex.health.hppatient.modules.videoconsultation;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoConsultationListActivity;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import stubserver.Store;

import static com.privonex.health.hppatient.modules.appointments.AppointmentsTest.shownText;

@RunWith(RobolectricTestRunner.class)
public class VideoConsultationTest {

    @Test
    public void listShowsMyVideoConsultation() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        store.insert("careAppointments", new JSONObject().put("uuid", "apt-video").put("id", "48")
                .put("patientUuid", "patient-uuid-101").put("type", "2").put("employeeId", "emp-uuid-2")
                .put("branchId", "21").put("serviceOfferingId", "32").put("date", "02-12-2099")
                .put("minutes", 600).put("stateId", "2").put("reason", "Review").put("isPast", false));
        // The drawer's consultation child 2 opens this screen with a plain Intent.
        VideoConsultationListActivity screen = Robolectric.buildActivity(VideoConsultationListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoConsultationListActivity.class)).setup().get();
        View root = screen.getWindow().getDecorView();
        assertTrue(Waits.until(() -> shownText(root, "Dr. Omar Khan") != null));
    }
}
