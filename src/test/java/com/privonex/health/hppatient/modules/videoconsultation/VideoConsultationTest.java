/*
 * Tests video consultations against the stub server: the list and its cancellation, the
 * consultations tab, payment and booking, and a live call. The call tests go through
 * joinWithTheDoctor. It inserts a paid appointment, opens the call from the list, then plays the
 * doctor through a second OpenTok Session in the same process, whose stream turns the patient's
 * controls on. That doctor session and the store sit in fields shared by the helper and the call
 * tests, and each call test disconnects the doctor at its end. Signals both ways carry a
 * participants JSON, which doctorSignals writes and patientIn reads.
 */
package com.privonex.health.hppatient.modules.videoconsultation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.opentok.android.Publisher;
import com.opentok.android.Session;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.modules.consultation.ui.ServiceFragment;
import com.privonex.health.hppatient.modules.feedback.dialog.FeedbackRequestDialog;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.dialog.ConsultationCancelDialog;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.modules.appointments.AppointmentsTest;
import com.privonex.health.hppatient.modules.askquestions.AskQuestionsTest;
import com.privonex.health.hppatient.modules.creditspayment.BillsAndCreditsTest;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivityNew;
import com.privonex.health.hppatient.modules.videoconsultation.config.OpenTokConfig;
import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoConsultationActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;

import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoConsultationListActivity;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;
import stubserver.Store;

import static com.privonex.health.hppatient.modules.appointments.AppointmentsTest.shownText;

@RunWith(RobolectricTestRunner.class)
public class VideoConsultationTest {

    /** Signs the seeded patient in, with a coming video consultation with Dr. Omar Khan. */
    private static Store signInWithAVideoConsultation() throws Exception {
        // The appointment is dated far ahead so it stays a coming one. Its minutes value of 600 is
        // its start in minutes after midnight: 600 / 60 gives 10:00 AM, as the payment test
        // expects. Type "2" is the value that booking a video consultation stores.
        Store store = StubServer.start().store;
        TestSession.signIn();
        store.insert("careAppointments", new JSONObject().put("uuid", "apt-video").put("id", "48")
                .put("patientUuid", "patient-uuid-101").put("type", "2").put("employeeId", "emp-uuid-2")
                .put("branchId", "21").put("serviceOfferingId", "32").put("date", "02-12-2099")
                .put("minutes", 600).put("stateId", "2").put("reason", "Review").put("isPast", false));
        return store;
    }

    @Test
    public void listShowsMyVideoConsultationAndItsCancellationKeepsTheReason() throws Exception {
        Store store = signInWithAVideoConsultation();
        // The drawer's consultation child 2 opens this screen with a plain Intent.
        VideoConsultationListActivity screen = Robolectric.buildActivity(VideoConsultationListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoConsultationListActivity.class)).setup().get();
        View root = screen.getWindow().getDecorView();
        // Waits for the list to load the seeded appointment before its Cancel is pressed.
        assertTrue(Waits.until(() -> shownText(root, "Dr. Omar Khan") != null));
        // shownText finds the shown view with that text; the Cancel label comes from the app's
        // resources.
        shownText(root, screen.getString(R.string.video_consultation_CANCEL)).performClick();
        ConsultationCancelDialog dialog = (ConsultationCancelDialog) ShadowDialog.getLatestDialog();
        dialog.noteEditText.setText("Feeling better now");
        dialog.okButton.performClick();
        // The note typed in the cancel dialog is stored as the appointment's note.
        assertTrue(Waits.until(() -> "Feeling better now".equals(store.find("careAppointments", "uuid", "apt-video").optString("note"))));
    }

    @Test
    public void consultationsTabShowsMyVideoConsultation() throws Exception {
        signInWithAVideoConsultation();
        ContinuousCareHome home = Robolectric.buildActivity(ContinuousCareHome.class,
                new Intent(RuntimeEnvironment.getApplication(), ContinuousCareHome.class)).setup().get();
        // The home screen shows its pages after a delay: the clock moves on while waiting.
        assertTrue(Waits.settles(() -> home.bottomNavigation.bottomNavigationView.getMenu().findItem(R.id.tabConsultation) != null));
        // The tab item is selected only after the wait has found it in the menu.
        home.bottomNavigation.setSelectedItemId(R.id.tabConsultation);
        // Its first page is the video consultations.
        assertTrue(Waits.settles(() -> home.fragment instanceof ServiceFragment && home.fragment.getView() != null
                && shownText(home.fragment.getView(), "Dr. Omar Khan") != null));
    }

    /** The Consultations tab's row of an unpaid video consultation names its day, and so does its "Pay"'s payment page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void anUnpaidRowAndItsPaymentPageNameTheDay() throws Exception {
        // Setting payOnline to "1" is what makes this row an unpaid one offering Pay.
        signInWithAVideoConsultation().find("careAppointments", "uuid", "apt-video").put("payOnline", "1");
        View root = AskQuestionsTest.consultationsFromTheBottomTab().getView();
        // Date 02-12-2099 with minutes 600 shows as 02 December 2099 10:00 AM.
        assertTrue(Waits.settles(() -> shownText(root, "02 December 2099 10:00 AM") != null));
        // textViewThree is the row's action that is expected to read Pay.
        TextView pay = root.findViewById(R.id.textViewThree);
        assertTrue(pay.isShown() && "Pay".equals(pay.getText().toString()));
        pay.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AppPaymentGatewayActivityNew payment = Robolectric.buildActivity(AppPaymentGatewayActivityNew.class, next).setup().get();
        // The payment page shows the same moment with a short month and UTC as the zone.
        assertEquals("On 02 Dec 2099 10:00 AM, UTC", ((TextView) payment.findViewById(R.id.textDateTime)).getText().toString());
    }

    @Test
    public void bookingAVideoConsultationStoresIt() throws Exception {
        // The provider list's video button opens the booking screen with the video type.
        JSONObject booked = AppointmentsTest.bookFirstFreeSlot("VIDEO_CONSULTATION");
        // Booking with the video type stores type "2", the same value the seeded appointments use.
        assertEquals("2", booked.optString("type"));
        // Its bill, paid from My bills, names the service and its amount.
        AppPaymentGatewayActivityNew payment = BillsAndCreditsTest.pay("INV-" + booked.optString("billId"));
        // The total shows the currency and the amount with one decimal.
        assertTrue(Waits.until(() -> "USD 25.0".equals(payment.totalAmountLabel.getText().toString())));
        assertEquals("Video consultation", payment.serviceLabel.getText().toString());
    }

    /**
     * Set by joinWithTheDoctor and read by the call tests, so both fields are only valid after it
     * has run.
     */
    private Store store;
    private Session doctor;

    /** Opens the call from the list's start button; the doctor joins the session and publishes a stream. */
    private VideoConsultationActivity joinWithTheDoctor() throws Exception {
        store = StubServer.start().store;
        TestSession.signIn();
        // Marked paid through isPaid and paymentStatus, unlike the appointment from
        // signInWithAVideoConsultation; the helper then waits for the start button.
        store.insert("careAppointments", new JSONObject().put("uuid", "apt-live").put("id", "47")
                .put("patientUuid", "patient-uuid-101").put("type", "2").put("employeeId", "emp-uuid-2")
                .put("branchId", "21").put("serviceOfferingId", "32").put("date", "02-12-2099")
                .put("minutes", 600).put("stateId", "2").put("reason", "Review").put("isPast", false)
                .put("isPaid", true).put("paymentStatus", "2"));
        Application app = RuntimeEnvironment.getApplication();
        // The camera, microphone and Bluetooth permissions are granted up front, so the call
        // screen is not held at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH);
        VideoConsultationListActivity list = Robolectric.buildActivity(VideoConsultationListActivity.class,
                new Intent(app, VideoConsultationListActivity.class)).setup().get();
        View listRoot = list.getWindow().getDecorView();
        String start = list.getString(R.string.video_consultation_START_SESSION);
        assertTrue(Waits.until(() -> shownText(listRoot, start) != null));
        shownText(listRoot, start).performClick();
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it polls for, since a lambda can
        // only capture effectively final locals; the intent is read from the list activity's
        // shadow.
        assertTrue(Waits.until(() -> (started[0] = shadowOf(list).getNextStartedActivity()) != null));
        VideoConsultationActivity call = Robolectric.buildActivity(VideoConsultationActivity.class, started[0]).setup().get();
        // The patient's stream is up: the server is told the patient joined.
        assertTrue(Waits.until(() -> store.find("careAppointments", "uuid", "apt-live").optBoolean("patientJoined")));

        // The doctor joins the same session and publishes a stream: the patient subscribes, the controls come on.
        doctor = new Session.Builder(app, OpenTokConfig.API_KEY, OpenTokConfig.SESSION_ID).build();
        // Connecting is asynchronous, so publishing waits until the connection exists.
        doctor.connect("doctor-token");
        assertTrue(Waits.until(() -> doctor.getConnection() != null));
        // The name doctor-2 is the userId that doctorSignals sends for the doctor.
        doctor.publish(new Publisher.Builder(app).name("doctor-2").build());
        // The mic gets a click listener only once the doctor's stream is in, so the tests start
        // from a live call.
        assertTrue(Waits.until(() -> call.findViewById(R.id.btnMic).hasOnClickListeners()));
        return call;
    }

    /**
     * Sends sessionStateChanged with one doctor participant (user type 1, audio and video on).
     * state is spliced in as raw JSON fields, for example "\"isPause\":true,\"isStopped\":false",
     * so it must be valid key-value pairs with no leading comma.
     */
    private void doctorSignals(String state) {
        doctor.sendSignal("sessionStateChanged", "{\"participants\":[{\"userId\":\"doctor-2\",\"userType\":\"1\","
                + "\"isAudioEnabled\":true,\"isVideoEnabled\":true," + state + "}]}");
    }

    /** Shown, with a height, and inside the window (the call screen does not scroll). */
    private static boolean onScreen(View view) {
        // at[1] is the view's top in window pixels, and top plus height must not pass the root's
        // height. In a 640-pixel root, a 48-pixel button at 580 ends at 628 and passes; at 600 it
        // ends at 648 and fails.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.isShown() && view.getHeight() > 0 && at[1] + view.getHeight() <= view.getRootView().getHeight();
    }

    /** The patient's entry (user type 2) in the participants of a call signal. */
    private static JSONObject patientIn(String signal) {
        // Malformed JSON, or JSON without participants, lands in the catch and yields an empty
        // object. optBoolean with a default of true then reads it as still enabled, and a waiting
        // check keeps polling.
        try {
            JSONArray participants = new JSONObject(signal).getJSONArray("participants");
            // Returns the first participant whose userType is "2"; if there is none, the empty
            // object below is returned.
            for (int i = 0; i < participants.length(); i++)
                if ("2".equals(participants.getJSONObject(i).optString("userType"))) return participants.getJSONObject(i);
        } catch (JSONException e) {
            // Not a participants signal.
        }
        return new JSONObject();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theMicAndCameraButtonsTellTheDoctorAndTheFeedbackIconAsksForFeedback() throws Exception {
        VideoConsultationActivity call = joinWithTheDoctor();
        List<String> heard = new ArrayList<>();
        // Keeps every signal payload the doctor receives, in arrival order.
        doctor.setSignalListener((session, type, data, connection) -> heard.add(data));
        // Mute: the doctor is told.
        ImageView mic = call.findViewById(R.id.btnMic);
        assertTrue(onScreen(mic));
        mic.performClick();
        // Looks only at the latest signal, with true as the default, so a signal without the
        // patient does not count as muted.
        assertTrue(Waits.until(() -> !heard.isEmpty() && !patientIn(heard.get(heard.size() - 1)).optBoolean("isAudioEnabled", true)));
        assertTrue(Waits.until(() -> shadowOf(mic.getDrawable()).getCreatedFromResId() == R.drawable.mute_pub));
        // Camera off, likewise.
        ImageView camera = call.findViewById(R.id.btnCamera);
        assertTrue(onScreen(camera));
        camera.performClick();
        // heard already holds the mute signal, so reading its last entry cannot throw here.
        assertTrue(Waits.until(() -> !patientIn(heard.get(heard.size() - 1)).optBoolean("isVideoEnabled", true)));
        assertTrue(Waits.until(() -> shadowOf(camera.getDrawable()).getCreatedFromResId() == R.drawable.video_off));
        // The feedback icon in the top bar offers the feedback dialog.
        View feedback = call.findViewById(R.id.feedback_icon);
        assertTrue(onScreen(feedback));
        feedback.performClick();
        // The newest dialog's title is what identifies it as the feedback prompt.
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.headerTextView);
        assertEquals(call.getString(R.string.feedback_session_concluded), title.getText().toString());
        doctor.disconnect();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void joiningConnectsShowsTheSessionStatesAndEndingFinishes() throws Exception {
        VideoConsultationActivity call = joinWithTheDoctor();
        List<String> heard = new ArrayList<>();
        // This listener keeps signal types rather than their data.
        doctor.setSignalListener((session, type, data, connection) -> heard.add(type));
        // The doctor pauses the session: the patient's screen says so and turns the controls off.
        doctorSignals("\"isPause\":true,\"isStopped\":false");
        TextView warning = call.findViewById(R.id.lblWarning);
        String paused = call.getString(R.string.video_consultation_session_paused);
        // The paused text shows in the warning label.
        assertTrue(Waits.until(() -> paused.equals(warning.getText().toString())));
        // While the call is paused, the mic loses its click listener.
        assertFalse(call.findViewById(R.id.btnMic).hasOnClickListeners());

        // Ending: the stop dialog, then the server closes the consultation and the screen finishes.
        assertTrue(onScreen(call.findViewById(R.id.btnStop)));
        call.findViewById(R.id.btnStop).performClick();
        FourViewCustomDialog stop = (FourViewCustomDialog) ShadowDialog.getLatestDialog();
        // Confirms the stop in the dialog.
        stop.positiveView.performClick();
        // The stored stateId changes to "8" once the server has closed the consultation.
        assertTrue(Waits.until(() -> "8".equals(store.find("careAppointments", "uuid", "apt-live").optString("stateId"))));
        // The patient also sends sessionStateChanged to the doctor when ending the call.
        assertTrue(Waits.until(() -> heard.contains("sessionStateChanged")));
        assertTrue(Waits.until(call::isFinishing));
        doctor.disconnect();
    }

    @Test
    public void theDoctorEndingTheCallOffersTheFeedbackDialog() throws Exception {
        VideoConsultationActivity call = joinWithTheDoctor();
        // The organisation asks for feedback after a video consultation (its meta data, as the provider list keeps it).
        Utils.setMetaData(call, store.find("metaData", "organizationUuid", "org-uuid-1").toString());
        doctorSignals("\"isPause\":false,\"isStopped\":true");
        // The concluded toast shows for a second, then the feedback dialog.
        String concluded = call.getString(R.string.video_consultation_session_concluded_message);
        // endsWith allows text ahead of the concluded message in the toast.
        assertTrue(Waits.until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().endsWith(concluded)));
        // Moves the main looper's clock on by one second, so the delayed feedback dialog gets
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.headerTextView);
        assertEquals(call.getString(R.string.feedback_session_concluded), title.getText().toString());
        // The screen stays open while the feedback dialog is up.
        assertFalse(call.isFinishing());
        // OK opens the rating form for this consultation; the rating sent is kept with it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        FeedbackRequestDialog[] form = new FeedbackRequestDialog[1];
        // Polls the fragment manager by tag; the form counts as ready only once its view exists
        // and the feedback layout is shown.
        assertTrue(Waits.until(() -> (form[0] = (FeedbackRequestDialog) call.getSupportFragmentManager().findFragmentByTag(FeedbackRequestDialog.TAG)) != null
                && form[0].getView() != null && form[0].getView().findViewById(R.id.lay_feedback).isShown()));
        View view = form[0].getView();
        ((RatingBar) view.findViewById(R.id.ratingView)).setRating(4);
        view.findViewById(R.id.btnSend).performClick();
        assertTrue(Waits.until(() -> view.findViewById(R.id.lay_thankyou).isShown()));
        // The feedback is stored with the appointment's uuid as its interaction id, along with the
        // doctor's employee id.
        JSONObject feedback = store.find("feedbacks", "interactionId", "apt-live");
        assertEquals("emp-uuid-2", feedback.optString("employeeId"));
        assertEquals(4, feedback.optInt("rating"));
        doctor.disconnect();
    }
}
