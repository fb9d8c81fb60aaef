/*
 * Robolectric tests for the feedback dialog, reached in two ways. From the home screen's drawer, a
 * rating and a comment are sent and the newest row of the store's "feedbacks" table is checked.
 * From a completed visit in the consultations tab, the dialog's header must name the service,
 * provider and time, and the box that makes feedback public must be shown. Both tests start the
 * stub server and sign in, then find FeedbackRequestDialog by its TAG in the fragment manager and
 * wait for its views with Waits.settles.
 */
package com.privonex.health.hppatient.modules.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.edittext.AutoEditTextExtCount;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.appointments.AppointmentsTest;
import com.privonex.health.hppatient.modules.askquestions.AskQuestionsTest;
import com.privonex.health.hppatient.modules.consultation.ui.ServiceFragment;
import com.privonex.health.hppatient.modules.feedback.dialog.FeedbackRequestDialog;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** Feedback about the organisation, asked for from the home screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void drawerFeedbackIsRatedAndSent() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        ContinuousCareHome home = Robolectric.buildActivity(ContinuousCareHome.class,
                new Intent(RuntimeEnvironment.getApplication(), ContinuousCareHome.class)).setup().get();
        // The drawer opens once the profile and the organisation's configuration are in.
        assertTrue(Waits.settles(() -> home.drawerFragment.fullList && Utils.profileDetails() != null));
        home.setDrawer();
        // The drawer must open rather than answer with the "please wait, loading" toast.
        assertNotEquals(home.getString(R.string.action_please_wait_loading), ShadowToast.getTextOfLatestToast());
        // The feedback row is found by its header text, so reordering the drawer's entries does
        // not break the test; its index serves as both position and id.
        int row = home.drawerFragment.listDataHeader.indexOf(home.getString(R.string.feedback_header));
        home.drawerFragment.drawerList.performItemClick(null, row, row);
        FeedbackRequestDialog[] dialog = new FeedbackRequestDialog[1];
        // The dialog is looked up by its TAG until its view exists and its feedback layout is
        // visible.
        assertTrue(Waits.settles(() -> (dialog[0] = (FeedbackRequestDialog) home.getSupportFragmentManager()
                .findFragmentByTag(FeedbackRequestDialog.TAG)) != null && dialog[0].getView() != null
                && dialog[0].getView().findViewById(R.id.lay_feedback).getVisibility() == View.VISIBLE));
        View view = dialog[0].getView();
        ((RatingBar) view.findViewById(R.id.ratingView)).setRating(5);
        ((AutoEditTextExtCount) view.findViewById(R.id.editTextComment)).setText("Kind staff");
        view.findViewById(R.id.btnSend).performClick();
        // The thank-you layout shows once the send is done; the newest row of the "feedbacks"
        // table is the one just sent.
        assertTrue(Waits.settles(() -> view.findViewById(R.id.lay_thankyou).getVisibility() == View.VISIBLE));
        JSONArray feedbacks = store.table("feedbacks");
        JSONObject stored = feedbacks.getJSONObject(feedbacks.length() - 1);
        assertEquals("COMPLETED", stored.getString("feedBackState"));
        assertEquals(5, stored.getInt("rating"));
        assertEquals("Kind staff", stored.getString("comment"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aCompletedVisitsRatingNamesTheServiceProviderAndTime() throws Exception {
        StubServer.start();
        TestSession.signIn();
        // The consultations screen is reached through the bottom tab, using AskQuestionsTest's
        // helper.
        ServiceFragment consultations = AskQuestionsTest.consultationsFromTheBottomTab();
        assertTrue(Waits.settles(() -> !consultations.tabPosClinic.isEmpty()));
        ContinuousCareHome home = (ContinuousCareHome) consultations.getActivity();
        // tabPosClinic holds the clinic tab's index as a string, so it is parsed before selecting
        // the tab.
        consultations.tabLayout.getTabAt(Integer.parseInt(consultations.tabPosClinic)).select();
        // The seeded completed visit (a clinic consultation with Dr. Mia Lee, 02-11-2026 at 09:00 UTC) is
        // the list's second row, below the new one of 02 December: scrolled to, as a user does.
        View root = home.getWindow().getDecorView();
        assertTrue(Waits.settles(() -> AppointmentsTest.shownText(root, "02 December 2026") != null));
        View list = AppointmentsTest.shownText(root, "02 December 2026");
        while (!(list instanceof RecyclerView)) list = (View) list.getParent();
        ((RecyclerView) list).scrollToPosition(1);
        String give = home.getString(R.string.feedback_reiew);
        assertTrue(Waits.settles(() -> AppointmentsTest.shownText(root, give) != null));
        // The feedback link is found by its string resource on the now visible row, then clicked.
        AppointmentsTest.shownText(root, give).performClick();
        FeedbackRequestDialog[] dialog = new FeedbackRequestDialog[1];
        assertTrue(Waits.settles(() -> (dialog[0] = (FeedbackRequestDialog) home.getSupportFragmentManager()
                .findFragmentByTag(FeedbackRequestDialog.TAG)) != null && dialog[0].getView() != null
                && dialog[0].getView().findViewById(R.id.textHeader).isShown()
                && ((TextView) dialog[0].getView().findViewById(R.id.textHeader)).getText().toString().startsWith("How was your")));
        // The header joins the service, the provider, the date and the time with its time zone.
        assertEquals("How was your Clinic consultation with Dr. Mia Lee on 02 Nov 2026 at 09:00 AM UTC ?",
                ((TextView) dialog[0].getView().findViewById(R.id.textHeader)).getText().toString());
        // the box that makes the feedback public says so
        TextView box = dialog[0].getView().findViewById(R.id.cbxRememberMe);
        // The box must be laid out and visible, not only present in the layout.
        assertTrue(box.isShown() && box.getHeight() > 0);
        assertEquals(home.getString(R.string.feedback_display_publicly), box.getText().toString());
    }
}
