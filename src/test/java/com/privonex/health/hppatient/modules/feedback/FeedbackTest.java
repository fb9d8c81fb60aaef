package com.privonex.health.hppatient.modules.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.edittext.AutoEditTextExtCount;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.utils.Utils;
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
        assertNotEquals(home.getString(R.string.action_please_wait_loading), ShadowToast.getTextOfLatestToast());
        int row = home.drawerFragment.listDataHeader.indexOf(home.getString(R.string.feedback_header));
        home.drawerFragment.drawerList.performItemClick(null, row, row);
        FeedbackRequestDialog[] dialog = new FeedbackRequestDialog[1];
        assertTrue(Waits.settles(() -> (dialog[0] = (FeedbackRequestDialog) home.getSupportFragmentManager()
                .findFragmentByTag(FeedbackRequestDialog.TAG)) != null && dialog[0].getView() != null
                && dialog[0].getView().findViewById(R.id.lay_feedback).getVisibility() == View.VISIBLE));
        View view = dialog[0].getView();
        ((RatingBar) view.findViewById(R.id.ratingView)).setRating(5);
        ((AutoEditTextExtCount) view.findViewById(R.id.editTextComment)).setText("Kind staff");
        view.findViewById(R.id.btnSend).performClick();
        assertTrue(Waits.settles(() -> view.findViewById(R.id.lay_thankyou).getVisibility() == View.VISIBLE));
        JSONArray feedbacks = store.table("feedbacks");
        JSONObject stored = feedbacks.getJSONObject(feedbacks.length() - 1);
        assertEquals("COMPLETED", stored.getString("feedBackState"));
        assertEquals(5, stored.getInt("rating"));
        assertEquals("Kind staff", stored.getString("comment"));
    }
}
