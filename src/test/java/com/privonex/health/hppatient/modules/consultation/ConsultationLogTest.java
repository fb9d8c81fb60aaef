/*
 * Robolectric tests for the consultation notes list and a note's details, both opened with plain
 * Intents after signing in. Each test builds the list activity, then uses Waits.until to poll the
 * window's view tree through AppointmentsTest.shownText until the seeded note's text appears. The
 * second test also taps the row, takes the Intent the list recorded as started and builds the
 * details screen from it. That screen's own content is then awaited the same way.
 */
package com.privonex.health.hppatient.modules.consultation;

import static com.privonex.health.hppatient.modules.appointments.AppointmentsTest.shownText;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.privonex.health.hppatient.modules.consultation.ui.ConsultationLogListActivity;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import org.junit.Test;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.consultation.ui.LogConsultationDetal;
import static org.robolectric.Shadows.shadowOf;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConsultationLogTest {

    @Test
    public void consultationNotesListShowsMyNote() throws Exception {
        TestSession.signIn();
        // The health record's "consultation-note" row opens this screen with a plain Intent.
        ConsultationLogListActivity screen = Robolectric.buildActivity(ConsultationLogListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConsultationLogListActivity.class)).setup().get();
        View root = screen.getWindow().getDecorView();
        // The rows arrive after setup, so a single check right after building could miss them;
        // both the note's title and its doctor must be found in the same poll.
        assertTrue(Waits.until(() -> shownText(root, "Clinic Consultation @ Riverside Clinic") != null && shownText(root, "Dr. Mia Lee") != null));
    }

    @Test
    public void tappingANoteOpensItsDetails() throws Exception {
        TestSession.signIn();
        ConsultationLogListActivity list = Robolectric.buildActivity(ConsultationLogListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConsultationLogListActivity.class)).setup().get();
        View root = list.getWindow().getDecorView();
        assertTrue(Waits.until(() -> shownText(root, "Dr. Mia Lee") != null));
        // The row's base view opens the note (ConsultationFragmentLog.openLogConsultationDetailView).
        assertTrue(root.findViewById(R.id.reportBase).getHeight() > 0);
        root.findViewById(R.id.reportBase).performClick();
        // performClick only records the started Intent on the list's shadow; building the details
        // screen from that Intent gives it exactly the extras the row sent.
        LogConsultationDetal details = Robolectric.buildActivity(LogConsultationDetal.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        View shown = details.getWindow().getDecorView();
        assertTrue(Waits.until(() -> shownText(shown, "Walk daily") != null && shownText(shown, "Vitamin D") != null));
    }
}
