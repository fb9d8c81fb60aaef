/*
 * Robolectric tests drive the patient's ask-a-question screens: the question list, the
 * new-question form, a question's conversation, a draft, the provider recommendation and the
 * paid-question path into the payment screen. Each test signs in through TestSession, builds
 * activities from the intents the app itself sends, waits with Waits for the screen to load, then
 * clicks views and checks what is shown. Tests that start StubServer keep its Store and read the
 * stored rows to confirm what the screens sent. The static helpers askScreen, rowOf,
 * consultationsFromTheBottomTab and questionRowFromTheBottomTab build a form or find a question
 * row, and the later tests chain them.
 */
package com.privonex.health.hppatient.modules.askquestions;

import static com.privonex.health.hppatient.modules.appointments.AppointmentsTest.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;


import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.FileUploadAndDialogsTest;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.customview.tab.BadgeTabLayout;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.askquestions.ui.AskDraftQuestionDetailView;
import com.privonex.health.hppatient.modules.askquestions.ui.AskNewQuestion;
import com.privonex.health.hppatient.modules.askquestions.ui.AskQuestionDetailView;
import com.privonex.health.hppatient.modules.askquestions.ui.AskQuestionsListMain;
import com.privonex.health.hppatient.modules.askquestions.ui.FaqAndGuidelinesForm;
import com.privonex.health.hppatient.modules.askquestions.ui.RecommendDoctor;
import com.privonex.health.hppatient.modules.consultation.ui.ServiceFragment;
import com.privonex.health.hppatient.modules.creditspayment.BillsAndCreditsTest;
import com.privonex.health.hppatient.modules.hplist.ui.HPListTypeList;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivityNew;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class AskQuestionsTest {

    @Test
    public void listShowsMyQuestionAndWhomItWasAsked() throws Exception {
        // Only signs in and starts no stub server here, so the list shows whatever questions the
        // session already has, including the seeded "Headache after exercise".
        TestSession.signIn();
        // The drawer's consultation child 0 opens this screen with a plain Intent.
        AskQuestionsListMain screen = Robolectric.buildActivity(AskQuestionsListMain.class,
                new Intent(RuntimeEnvironment.getApplication(), AskQuestionsListMain.class)).setup().get();
        View root = screen.getWindow().getDecorView();
        // The list loads after setup, so the title is waited for rather than checked at once.
        assertTrue(Waits.until(() -> shownText(root, "Headache after exercise") != null));
        // The expected label is the localized "asked to" string plus a space and the provider's
        // name, so a change to the string resource or its spacing changes this text too.
        assertNotNull(shownText(root, screen.getString(R.string.ask_question_Asked_to) + " Dr. Mia Lee"));
    }

    @Test
    public void askingANewQuestionRefusesAShortOneAndStoresTheQuestionWithItsAttachment() throws Exception {
        // The Store is kept so the test can read the question row and attachment that the form
        // writes.
        Store store = StubServer.start().store;
        TestSession.signIn();
        // As the question list opens it for a chosen provider.
        AskNewQuestion screen = askScreen("emp-uuid-2");
        // The wait holds only while the form stays open and shows the provider's name, which means
        // the provider named by emp-uuid-2 loaded before any input is given.
        Waits.until(() -> false == screen.isFinishing() && shownText(screen.getWindow().getDecorView(), "Omar Khan") != null);
        SquareEditTextExt question = screen.findViewById(R.id.editTextResonAskQuestion);
        ((RadioButtonCustom) screen.findViewById(R.id.radioButtonSelf)).setChecked(true);

        // "Help?" is not empty, yet the assert below expects the empty-field error, so a text this
        // short is refused with the same message as no text.
        question.setText("Help?");
        screen.findViewById(R.id.submitAddQuestion).performClick();
        EditText field = question.getEditTextCustomSquareExt();
        // getError returns a CharSequence, so String.valueOf turns it into text for the
        // comparison, and a missing error becomes "null" and fails.
        assertEquals(screen.getString(R.string.error_ask_question_question_field_empty), String.valueOf(field.getError()));

        // The attach row's chooser: a document, picked and uploaded before the question is sent.
        assertTrue(screen.findViewById(R.id.relativeLayout14).getHeight() > 0);
        // The attach row's height is checked first because a row with zero height could not be
        // tapped by a user.
        FileUploadAndDialogsTest.attachDocument(screen, screen.findViewById(R.id.relativeLayout14), "rash.pdf");
        // The question is sent only after the upload finishes, so the attachment id is set on the
        // content before submit.
        assertTrue(Waits.until(() -> !screen.fileUploadView.isImageUploading()));

        question.setText("Is it safe to run with a mild cold?");
        screen.findViewById(R.id.submitAddQuestion).performClick();
        // The new question becomes the table's third row and is read at index 2.
        assertTrue(Waits.until(() -> store.table("careQuestions").length() == 3));
        JSONObject asked = store.table("careQuestions").getJSONObject(2);
        assertEquals("emp-uuid-2", asked.optString("doctorUuid"));
        JSONObject content = asked.getJSONArray("contents").getJSONObject(0);
        assertEquals("Is it safe to run with a mild cold?", content.optString("content"));
        // The content's attachments field holds the attachment's id, and the stored file name only
        // has to end with the picked name, so a prefix added on upload does not fail the check.
        assertTrue(store.find("attachments", "id", content.optString("attachments")).optString("fileName").endsWith("rash.pdf"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void conversationShowsTheAnswerAndSendsAReply() throws Exception {
        // The fixed 360×640 dp screen qualifier gives the send button and attach icon a real size
        // so the isShown and height checks can pass.
        Store store = StubServer.start().store;
        TestSession.signIn();
        // As the list opens a question's conversation.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskQuestionDetailView.class);
        // The conversation screen takes the question id as a string extra; 51 is the question
        // whose answer contains "Drink enough water".
        intent.putExtra("QUESTIONID", "51");
        AskQuestionDetailView screen = Robolectric.buildActivity(AskQuestionDetailView.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        assertTrue(Waits.until(() -> shownText(root, "Drink enough water") != null));
        // The send button shows its shape before anything is typed.
        ImageView send = screen.findViewById(R.id.imageViewSendOrMic);
        assertTrue(send.isShown() && send.getHeight() > 0);
        // getCreatedFromResId confirms the button was drawn from the send drawable and not from a
        // mic or other icon, before any text is typed.
        assertEquals(R.drawable.send_questions_answer_blue, shadowOf(send.getDrawable()).getCreatedFromResId());
        assertTrue(screen.imageViewAttach.isShown());
        FileUploadAndDialogsTest.attachDocument(screen, screen.imageViewAttach, "scan.pdf");
        // The reply is typed and sent only after the upload ends, so the reply carries the file.
        assertTrue(Waits.until(() -> !screen.fileUploadView.isImageUploading()));
        ((EditText) screen.findViewById(R.id.chatText)).setText("Thank you, I will.");
        send.performClick();
        // The reply appends a second entry to question 51's contents, and the next assert reads
        // that entry at index 1.
        assertTrue(Waits.until(() -> store.find("careQuestions", "id", "51").optJSONArray("contents").length() == 2));
        assertEquals("Thank you, I will.", store.find("careQuestions", "id", "51").getJSONArray("contents").getJSONObject(1).optString("content"));
        // The sent reply shows at once in its bubble, with its file.
        assertTrue(Waits.until(() -> {
            // Only rows the list has laid out are children, so the scan covers the visible bubbles
            // and the wait repeats until the new one appears.
            for (int i = 0; i < screen.listViewChat.getChildCount(); i++) {
                View row = screen.listViewChat.getChildAt(i);
                // The first row showing the reply text decides the result: true only if its first
                // attachment image is shown.
                if (shownText(row, "Thank you, I will.") != null) return row.findViewById(R.id.attachImageOne).isShown();
            }
            return false;
        }));
    }

    /** The question form for the provider, as the provider's row opens it. */
    public static AskNewQuestion askScreen(String doctorId) {
        // The organization id is fixed at "1"; the provider id varies, and the tests use
        // emp-uuid-1, a provider with a fee, and emp-uuid-2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskNewQuestion.class);
        intent.putExtra("ORGANIZATIONID", "1");
        intent.putExtra("DOCTOR_ID", doctorId);
        return Robolectric.buildActivity(AskNewQuestion.class, intent).setup().get();
    }

    /** The tap container of the question row that holds the view. */
    public static View rowOf(View view) {
        // Climbs the parents from the given view; the view must lie inside a question row, or the
        // climb passes the top of the hierarchy and the cast or the next getId call fails.
        while (view.getId() != R.id.paperButtonAskQuestionRowBAse) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The home screen's consultations tab, opened from its bottom bar, once its tabs are made. */
    public static ServiceFragment consultationsFromTheBottomTab() throws Exception {
        // Builds the home activity from a plain intent, as the launcher would, with no extras.
        ContinuousCareHome home = Robolectric.buildActivity(ContinuousCareHome.class,
                new Intent(RuntimeEnvironment.getApplication(), ContinuousCareHome.class)).setup().get();
        // The bottom bar's menu is filled after setup, so the consultation item is waited for
        // before it is selected.
        assertTrue(Waits.settles(() -> home.bottomNavigation.bottomNavigationView.getMenu().findItem(R.id.tabConsultation) != null));
        home.bottomNavigation.setSelectedItemId(R.id.tabConsultation);
        // Passes only once the selected fragment is the consultations fragment, its view exists
        // and its tab bar is shown with at least one tab.
        assertTrue(Waits.settles(() -> home.fragment instanceof ServiceFragment && home.fragment.getView() != null
                && ((ServiceFragment) home.fragment).tabLayout.isShown() && ((ServiceFragment) home.fragment).tabLayout.getTabCount() > 0));
        return (ServiceFragment) home.fragment;
    }

    /** The row of the question with that title on the consultations tab's questions (its last tab), opened from the bottom bar. */
    public static View questionRowFromTheBottomTab(String title) throws Exception {
        // Opens the home screen and the consultations tab itself, so each call builds a new home
        // activity.
        BadgeTabLayout tabs = consultationsFromTheBottomTab().tabLayout;
        View root = tabs.getRootView();
        // The tabs are built again, on their first one, when the live configuration follows the stored one: tapped again then.
        assertTrue(Waits.settles(() -> {
            // On each retry the last tab is selected again if it is not the current one, since a
            // rebuild puts the selection back on the first tab.
            if (tabs.getSelectedTabPosition() != tabs.getTabCount() - 1) tabs.getTabAt(tabs.getTabCount() - 1).select();
            return shownText(root, title) != null;
        }));
        // Returns the tappable row around the title's text view, found again after the wait so it
        // is the view from the final build.
        return rowOf(shownText(root, title));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void consultationsQuestionsTabOpensAThreadByItsRowAndAsksByItsPlus() throws Exception {
        TestSession.signIn();
        // Uses the seeded question, whose id is 51, checked in the extra below.
        View row = questionRowFromTheBottomTab("Headache after exercise");
        View root = row.getRootView();
        assertTrue(row.isShown() && row.getHeight() > 0);
        // Clears earlier starts, such as the home screen's own, so the next started intent read is
        // the one from this click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        row.performClick();
        Intent thread = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AskQuestionDetailView.class.getName(), thread.getComponent().getClassName());
        // The row passes its question id under the same QUESTIONID key that the conversation test
        // sets by hand.
        assertEquals("51", thread.getStringExtra("QUESTIONID"));
        // The round "+" shows its sign and opens the providers to ask.
        ImageView ask = root.findViewById(R.id.circle_button_ask_question);
        // The plus button is looked up from the row's root view because it belongs to the
        // consultations screen, not to the row.
        assertTrue(ask.isShown() && ask.getHeight() > 0);
        assertEquals(R.drawable.floating_button_add_icon, shadowOf(ask.getDrawable()).getCreatedFromResId());
        ask.performClick();
        // A one-element array lets the lambda store the intent it finds, since a captured local
        // variable must be effectively final.
        Intent[] next = new Intent[1];
        assertTrue(Waits.settles(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(HPListTypeList.class.getName(), next[0].getComponent().getClassName());
        // The provider list opens with TYPE "QUESTIONS", so it lists providers to ask rather than
        // for another service.
        assertEquals("QUESTIONS", next[0].getStringExtra("TYPE"));
    }

    @Test
    public void aDraftOpensWithItsTextAndIsDiscarded() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        // The home screen loads the patient's profile, which the draft screen shows.
        Robolectric.buildActivity(ContinuousCareHome.class, new Intent(RuntimeEnvironment.getApplication(), ContinuousCareHome.class)).setup();
        // The draft screen shows profile data, so the profile must exist before the draft opens.
        assertTrue(Waits.settles(() -> Utils.profileDetails() != null));
        AskQuestionsListMain list = Robolectric.buildActivity(AskQuestionsListMain.class,
                new Intent(RuntimeEnvironment.getApplication(), AskQuestionsListMain.class)).setup().get();
        View root = list.getWindow().getDecorView();
        // "Knee pain on stairs" is the seeded draft, stored with id 54 as the check below shows.
        assertTrue(Waits.until(() -> shownText(root, "Knee pain on stairs") != null));
        // The seeded draft's row: its body beside its title.
        View row = rowOf(shownText(root, "Knee pain on stairs"));
        assertTrue(row.isShown());
        row.performClick();
        // The list opens the draft for a result, so the intent is taken from the activity's
        // started-for-result queue.
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        AskDraftQuestionDetailView draft = Robolectric.buildActivity(AskDraftQuestionDetailView.class, open).setup().get();
        assertTrue(Waits.until(() -> shownText(draft.getWindow().getDecorView(), "My left knee hurts") != null));
        // The second action button is the discard action; it must be shown and laid out to take
        // the click.
        assertTrue(draft.actionButtonTwo.isShown());
        assertTrue(draft.actionButtonTwo.getHeight() > 0);
        draft.actionButtonTwo.performClick();
        ((FourViewCustomDialog) ShadowDialog.getLatestDialog()).positiveView.performClick();
        // The draft screen finishes after the discard is confirmed.
        assertTrue(Waits.until(draft::isFinishing));
        // Confirming deletes the draft's row, id 54, from the stub store.
        assertNull(store.find("careQuestions", "id", "54"));
        // Robolectric does not return results between activities by itself, so the draft's result
        // code and intent are handed to the list by hand, which makes the list refresh.
        shadowOf(list).receiveResult(open, shadowOf(draft).getResultCode(), shadowOf(draft).getResultIntent());
        // After the result the list no longer shows the draft's title.
        assertTrue(Waits.until(() -> shownText(root, "Knee pain on stairs") == null));
    }

    @Test
    public void leavingAnUnsentQuestionKeepsItAsADraftForTheNextOpening() throws Exception {
        TestSession.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskNewQuestion.class);
        intent.putExtra("ORGANIZATIONID", "1");
        intent.putExtra("DOCTOR_ID", "emp-uuid-2");
        // The controller is kept, not just the activity, so the same form can be taken through
        // pause, stop and destroy.
        ActivityController<AskNewQuestion> first = Robolectric.buildActivity(AskNewQuestion.class, intent).setup();
        ((SquareEditTextExt) first.get().findViewById(R.id.editTextResonAskQuestion)).setText("Should I keep taking the syrup?");
        // The typed question is never submitted; the form is closed through its full lifecycle
        // instead.
        first.pause().stop().destroy();
        // A new form built from the same intent, that is the same organization and provider, must
        // show the text typed before.
        AskNewQuestion again = Robolectric.buildActivity(AskNewQuestion.class, intent).setup().get();
        assertEquals("Should I keep taking the syrup?",
                ((SquareEditTextExt) again.findViewById(R.id.editTextResonAskQuestion)).getText());
    }

    @Test
    public void thankingAnAnswerAndRemindingAnOverdueQuestionAreStored() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        // Adds question 52, pending and overdue with no contents, so the list shows a
        // send-reminder action for it beside the seeded answered question.
        store.insert("careQuestions", new JSONObject().put("id", "52").put("patientUuid", "patient-uuid-101")
                .put("doctorUuid", "emp-uuid-2").put("organizationId", "1").put("title", "Chest tightness when climbing stairs")
                .put("questionStatus", "2").put("questionStatusName", "pending").put("questionStatusPatientDisplay", "PENDING")
                .put("isOverDue", true).put("contents", new JSONArray()));
        AskQuestionsListMain screen = Robolectric.buildActivity(AskQuestionsListMain.class,
                new Intent(RuntimeEnvironment.getApplication(), AskQuestionsListMain.class)).setup().get();
        View root = screen.getWindow().getDecorView();
        assertTrue(Waits.until(() -> shownText(root, "Chest tightness") != null));
        // Measures the window at a fixed 1000 by 6000 pixels and lays it out, so rows below the
        // default screen height get laid out and their action buttons can be found and clicked.
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1000, 6000);

        // The first match for the reminder label is clicked, which the check below expects to be
        // question 52's, and the confirm dialog's positive view accepts it.
        shownText(root, screen.getString(R.string.ask_empty_buton_text_SEND_REMINDER)).performClick();
        ((FourViewCustomDialog) ShadowDialog.getLatestDialog()).positiveView.performClick();
        // Each sent reminder counts up on the stored question, so one confirmed reminder gives 1.
        assertTrue(Waits.until(() -> store.find("careQuestions", "id", "52").optInt("reminders") == 1));

        // Thanks goes to the answered question 51, and the confirm stores a true thankDoctor flag
        // on it.
        shownText(root, screen.getString(R.string.ask_empty_buton_text_THANK)).performClick();
        ((FourViewCustomDialog) ShadowDialog.getLatestDialog()).positiveView.performClick();
        assertTrue(Waits.until(() -> store.find("careQuestions", "id", "51").optBoolean("thankDoctor")));
    }

    @Test
    public void recommendingTheProviderOfAnAnsweredQuestionStoresAPendingTestimonial() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        AskQuestionsListMain screen = Robolectric.buildActivity(AskQuestionsListMain.class,
                new Intent(RuntimeEnvironment.getApplication(), AskQuestionsListMain.class)).setup().get();
        View root = screen.getWindow().getDecorView();
        // The recommend action shows only on a question with an answer, so the label's appearance
        // marks that the answered question has loaded.
        String recommend = screen.getString(R.string.ask_empty_buton_text_RECOMMEND);
        assertTrue(Waits.until(() -> shownText(root, recommend) != null));
        shownText(root, recommend).performClick();
        // The click starts RecommendDoctor; its intent is read from the list and used to build the
        // form.
        RecommendDoctor form = Robolectric.buildActivity(RecommendDoctor.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertNotNull(shownText(form.getWindow().getDecorView(), "Mia Lee"));
        ((EditText) form.findViewById(R.id.editTextRecommendation)).setText("Thorough and patient.");
        form.findViewById(R.id.btnSubmitRecommendation).performClick();
        // The form finishes once the recommendation is sent.
        assertTrue(Waits.until(form::isFinishing));
        // The stored testimonial is found by its text; it names emp-uuid-1, the provider called
        // Mia Lee in the fee test, and waits as PENDING.
        JSONObject testimonial = store.find("careTestimonials", "text", "Thorough and patient.");
        assertEquals("emp-uuid-1", testimonial.optString("employeeId"));
        assertEquals("PENDING", testimonial.optString("status"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void askingAProviderWithAFeeShowsThePriceAndOpensThePayment() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        // emp-uuid-1 is the provider with a question fee, shown as "USD 15.0".
        AskNewQuestion screen = askScreen("emp-uuid-1");
        View root = screen.getWindow().getDecorView();
        // The provider's fee for a question.
        assertTrue(Waits.until(() -> shownText(root, "USD 15.0") != null && shownText(root, "Mia Lee") != null));
        ((RadioButtonCustom) screen.findViewById(R.id.radioButtonSelf)).setChecked(true);
        ((SquareEditTextExt) screen.findViewById(R.id.editTextResonAskQuestion)).setText("Can I take ibuprofen with my blood pressure pills?");
        screen.findViewById(R.id.submitAddQuestion).performClick();
        assertTrue(Waits.until(() -> store.table("careQuestions").length() == 3));
        // With a fee the new question is stored as payment_pending, not as pending.
        assertEquals("payment_pending", store.table("careQuestions").getJSONObject(2).optString("questionStatusName"));
        Intent[] next = new Intent[1];
        // The payment screen is started some time after submit, so the started-activity queue is
        // checked on each wait.
        assertTrue(Waits.until(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null));
        assertEquals(AppPaymentGatewayActivityNew.class.getName(), next[0].getComponent().getClassName());
        AppPaymentGatewayActivityNew payment = Robolectric.buildActivity(AppPaymentGatewayActivityNew.class, next[0]).setup().get();
        // The payment screen must show its billing card and a total that includes the question's
        // fee.
        assertTrue(Waits.until(() -> payment.billingCard.isShown() && payment.totalAmountLabel.getText().toString().contains("USD 15.0")));
        // A follow-up sent in its thread leaves it waiting for its payment, its bill unpaid.
        View row = questionRowFromTheBottomTab("Can I take ibuprofen with my blood pressure pills?");
        assertTrue(row.isShown() && row.getHeight() > 0);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        row.performClick();
        // The row click's intent is read from the application's queue, which was cleared just
        // before the click.
        AskQuestionDetailView thread = Robolectric.buildActivity(AskQuestionDetailView.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        EditText box = thread.findViewById(R.id.chatText);
        // The chat box and send button must both be shown before typing, since a question waiting
        // for payment still accepts a follow-up.
        assertTrue(Waits.until(() -> box.isShown() && thread.findViewById(R.id.imageViewSendOrMic).isShown()));
        box.setText("May I take it at night too?");
        thread.findViewById(R.id.imageViewSendOrMic).performClick();
        // Reads the new question's row; its contents count two after the follow-up is sent.
        JSONObject asked = store.table("careQuestions").getJSONObject(2);
        assertTrue(Waits.until(() -> asked.optJSONArray("contents").length() == 2));
        // Opening the row again builds the home screen anew, so the status read is the one loaded
        // after the reply.
        assertNotNull(shownText(questionRowFromTheBottomTab("Can I take ibuprofen with my blood pressure pills?"), "PAYMENT PENDING"));
        // The question row holds the id of its bill, and the bill is looked up by it in the bills
        // table.
        assertEquals(1, store.find("bills", "id", asked.optString("billId")).optInt("paymentStatus"));
        // Paid later from My bills, its bill names the question, the day it was asked and its amount.
        AppPaymentGatewayActivityNew fromBills = BillsAndCreditsTest.pay("INV-" + store.table("careQuestions").getJSONObject(2).optString("billId"));
        assertTrue(Waits.until(() -> "USD 15.0".equals(fromBills.totalAmountLabel.getText().toString())));
        assertEquals("Can I take ibuprofen with my blood pressure pills?", fromBills.serviceLabel.getText().toString());
        // Only the start of the date label is checked: day, three-letter English month and
        // four-digit year of today, so the time after it can be anything.
        assertTrue(fromBills.dateTimeLabel.getText().toString().startsWith(LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH))));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theNoteReadsAsANoteAndTheFaqLinkOpensTheGuidelines() throws Exception {
        TestSession.signIn();
        AskNewQuestion screen = askScreen("emp-uuid-2");
        // faqResponse is filled when the FAQ text arrives, so this waits both for the note and for
        // the guidelines to load.
        assertTrue(Waits.until(() -> screen.note.isShown() && !screen.faqResponse.isEmpty()));
        // The note is shown with a "Note: " prefix in front of the text the guidelines page shows.
        assertEquals("Note: A provider answers within two working days.", screen.note.getText().toString());
        assertTrue(screen.textViewAskQuestionFAQ.isShown() && screen.textViewAskQuestionFAQ.getHeight() > 0);
        screen.textViewAskQuestionFAQ.performClick();
        // The FAQ link starts the guidelines screen at once, so no wait is needed before reading
        // the intent.
        Intent faq = shadowOf(screen).getNextStartedActivity();
        assertEquals(FaqAndGuidelinesForm.class.getName(), faq.getComponent().getClassName());
        FaqAndGuidelinesForm page = Robolectric.buildActivity(FaqAndGuidelinesForm.class, faq).setup().get();
        // The guidelines page shows the same sentence the note quotes.
        assertNotNull(shownText(page.getWindow().getDecorView(), "A provider answers within two working days."));
    }

    @Test
    public void aQuestionWithAllItsFollowUpsUsedTakesNoMoreReplies() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        // The organisation allows three follow-ups; this question has had them all.
        JSONArray contents = new JSONArray();
        // Four entries are the first question plus three follow-ups, so all three allowed
        // follow-ups are used.
        for (String text : new String[]{"Is my rash an allergy?", "It spread today.", "Now it itches.", "Should I come in?"}) {
            // Each entry's id is its text's hash, which gives the four entries different ids; each
            // has no answers of its own.
            contents.put(new JSONObject().put("id", text.hashCode()).put("content", text).put("dateCreated", "10-12-2026 09:00").put("answers", new JSONArray()));
        }
        store.insert("careQuestions", new JSONObject().put("id", "53").put("patientUuid", "patient-uuid-101")
                .put("doctorUuid", "emp-uuid-2").put("organizationId", "1").put("title", "Rash")
                .put("questionStatus", "4").put("questionStatusName", "answered").put("questionStatusPatientDisplay", "ANSWERED")
                .put("contents", contents));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskQuestionDetailView.class);
        intent.putExtra("QUESTIONID", "53");
        AskQuestionDetailView screen = Robolectric.buildActivity(AskQuestionDetailView.class, intent).setup().get();
        // The header, not a message: which messages show hangs on whether the answer comes before the list's first layout.
        assertTrue(Waits.until(() -> shownText(screen.findViewById(R.id.textViewStatusPatientDisplay), "ANSWERED") != null));
        // With the follow-ups used up, the chat box is hidden, so no further reply can be typed.
        assertFalse(screen.findViewById(R.id.chatText).isShown());
    }
}
