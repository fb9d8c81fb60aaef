/*
 * Checks inviting a doctor from an empty question list. The test empties the careProviders and
 * careQuestions tables, opens AskQuestionsListMain, and waits for the list's action button to
 * carry the invite text. It fills the dialog's three FloatingEditText fields by tree order and
 * clicks the second DialogOkCancelTextView. Finally it polls doctorInvites for one sent row and
 * checks the dialog closes.
 */
package com.privonex.health.hppatient.modules.mydoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hppatient.modules.askquestions.ui.AskQuestionsListMain;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/** With no care provider to ask, the question list offers to invite the patient's own doctor. */
@RunWith(RobolectricTestRunner.class)
public class InviteMyDoctorTest {

    @Test
    public void inviteMyDoctorFromTheEmptyQuestionList() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        // Both tables are emptied before the screen opens, so its first fetch finds neither
        // providers nor questions.
        clear(store.table("careProviders"));
        clear(store.table("careQuestions"));
        AskQuestionsListMain screen = Robolectric.buildActivity(AskQuestionsListMain.class,
                new Intent(RuntimeEnvironment.getApplication(), AskQuestionsListMain.class)).setup().get();
        RipplesButton invite = screen.listView.getDoActionButtonVList();
        String inviteText = screen.getString(R.string.question_select_doctor_empty_buton_text);
        // The action button is shared, so its text as well as its visibility tells whether it is
        // offering the invite.
        assertTrue(Waits.until(() -> invite.getVisibility() == View.VISIBLE && inviteText.contentEquals(invite.textView.getText())));
        invite.performClick();

        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Fields are picked by index in tree order (name, email, phone), so reordering the
        // dialog's layout would break these lines.
        List<FloatingEditText> fields = views(dialog, FloatingEditText.class, new ArrayList<>());
        fields.get(0).setText("Dr. Sam Reed");
        fields.get(1).setText("sam.reed@example.com");
        fields.get(2).setText("5551234567");
        // The second DialogOkCancelTextView in tree order is clicked as the sending action.
        views(dialog, DialogOkCancelTextView.class, new ArrayList<>()).get(1).performClick();
        JSONArray invites = store.table("doctorInvites");
        assertTrue(Waits.until(() -> invites.length() == 1));
        JSONObject sent = invites.getJSONObject(0);
        assertEquals("sam.reed@example.com", sent.getString("doctorEmail"));
        // The ten digits typed come back stored with a "+1 " prefix.
        assertEquals("+1 5551234567", sent.getString("doctorPhone"));
        assertTrue(Waits.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    private static void clear(JSONArray rows) {
        // Removing index 0 until the length is zero empties an array of any size and leaves an
        // empty one untouched.
        while (rows.length() > 0) {
            rows.remove(0);
        }
    }

    private static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
        // The walk is depth-first in child order. A view that matches is collected and its
        // children are not searched, and the list that was passed in is filled and returned.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }
}
