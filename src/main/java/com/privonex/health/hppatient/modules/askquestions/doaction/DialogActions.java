/*
 * Shows the confirmation and info dialogs for the ask-question screens and, when the user
 * confirms, sends the matching request through FetchCachedResponse. Each dialog takes a
 * four-string caption array and a four-colour array that line up index by index. Live replies are
 * parsed as JSON with a boolean status field. On success the code tells the listener, reloads the
 * list through AskQuestionsFragmentMain, or returns a REFRESH result and finishes the activity.
 * The fragment and activity fields pick which of these refresh paths runs, so the constructor used
 * matters.
 */
package com.privonex.health.hppatient.modules.askquestions.doaction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ui.helpers.UiHelper;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.BaseModel;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.dialog.ShowImageDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.askquestions.model.AskQuestionChatModel;
import com.privonex.health.hppatient.modules.askquestions.model.AskQuestionModel;
import com.privonex.health.hppatient.modules.askquestions.ui.AskDraftQuestionDetailView;
import com.privonex.health.hppatient.modules.askquestions.ui.AskQuestionsFragmentMain;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogActions implements JSONConstant {

    /**
     * Stays null when the single-argument constructor is used. Every instanceof check on it then
     * fails, so thank-doctor success always takes the finish-activity branch and cancelDraft gets
     * no progress view from a fragment.
     */
    public Fragment fragment;
    public Activity activity;

    /**
     * Result code passed to setResult with the REFRESH extra whenever an action closes the
     * activity. The screen that receives the result has to compare against this same number.
     */
    public final int ASKDRAFTQUESTIONDETAILVIEW = 1986;

    public DialogActions(Activity activity) {
        this.activity = activity;
    }

    public DialogActions(Fragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    /**
     * Used only by the reminder flow: sendReminderDialog stores the listener, and the reminder
     * reply handlers report through it.
     */
    public interface DialogActionsListener {
        public void onActionFail();

        public void onActionSuccess();
    }

    /**
     * Overwritten on each sendReminderDialog call, so only the most recent caller's listener hears
     * a reply.
     */
    public DialogActionsListener dialogActionsListener;

    public void cancelDraftDialog() {
        // Going by the resource names, the entries are title, description, negative button text
        // and positive button text.
        String[] buttoncaption = new String[]{
                activity.getResources().getString(R.string.ask_question_cancel_draft_dialog_title),
                activity.getResources().getString(R.string.ask_question_cancel_draft_dialog_desc),
                activity.getResources().getString(R.string.ask_question_cancel_draft_button_neg),
                activity.getResources().getString(R.string.ask_question_cancel_draft_button),
        };
        // Only index 1, the description, uses the secondary label colour. The same pattern is
        // repeated in every dialog below.
        int[] textColor = {
                activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color_secondary),
                activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color),
        };
        // The positive button starts the discard request using the stored activity. The negative
        // handler does nothing here.
        Dialog dialog = new FourViewCustomDialog(activity, buttoncaption, textColor, new FourViewCustomDialog.OnBttonClickListener() {

            @Override
            public void positiveClicked() {
                cancelDraft(activity);
            }

            @Override
            public void negativeClicked() {

            }
        });
        // Shown through UiHelper with a transparent window colour, whereas showImageDialog sets
        // the background and calls show() itself.
        UiHelper.showColoredDialog(Color.TRANSPARENT, dialog.getWindow(), dialog);

    }

    /**
     * The doctor name comes from either model type. Any other BaseModel subclass leaves it as an
     * empty string, so the message becomes desc_1, two spaces, then desc_2.
     */
    public void sendReminderDialog(final BaseModel askQuestionModel, DialogActionsListener dialogActionsListener) {
        this.dialogActionsListener = dialogActionsListener;
        String doctorName = "";
        if (askQuestionModel instanceof AskQuestionModel) {
            doctorName = ((AskQuestionModel) askQuestionModel).getDrName();
        } else if (askQuestionModel instanceof AskQuestionChatModel) {
            doctorName = ((AskQuestionChatModel) askQuestionModel).getDrName();
        }

        // The description is assembled as desc_1 + " " + doctorName + " " + desc_2. The negative
        // button reuses the logout dialog's cancel text.
        String[] buttoncaption = new String[]{activity.getResources().getString(R.string.ask_question_send_reminder_dialog_title), activity.getResources().getString(R.string.ask_question_send_reminder_dialog_desc_1) + " " + doctorName + " " + activity.getResources().getString(R.string.ask_question_send_reminder_dialog_desc_2),
                activity.getResources().getString(R.string.logout_dialog_cancel),
                activity.getResources().getString(R.string.ask_question_send_reminder_button),
        };
        int[] textColor = {
                activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color_secondary),
                activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color),
        };
        Dialog dialog = new FourViewCustomDialog(activity, buttoncaption, textColor, new FourViewCustomDialog.OnBttonClickListener() {

            @Override
            public void positiveClicked() {
                // The model is final so the click handler can read its id when the button is
                // pressed, after this method has returned.
                sendReminderApiCall(askQuestionModel);
            }

            @Override
            public void negativeClicked() {
            }
        });
        UiHelper.showColoredDialog(Color.TRANSPARENT, dialog.getWindow(), dialog);
    }

    private void sendReminderApiCall(BaseModel askQuestionModel) {
        // questionId and the auth token are appended as query parameters with no separator before
        // questionId. The reminder endpoint constant must therefore already end where a query
        // string can start.
        new FetchCachedResponse(activity, ApiConstant.ASK_QUESTION_SEND_REMINDER + "questionId=" + askQuestionModel.getId() + "&token=" + AppPreference.getAuthToken(activity),
                false, null).getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {

            // A cached reply calls neither listener method. A network error reports onActionFail,
            // and only a live reply reaches parseApiResponse.
            @Override
            public void responseFromLiveError(String error) {
                dialogActionsListener.onActionFail();
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromCache(String response) {

            }

            private void parseApiResponse(String response) {
                print.v("VALUE", "08Jul2015 " + response);
                try {
                    // Non-JSON text throws JSONException, which the catch below also reports as
                    // onActionFail.
                    JSONObject jsonObject = new JSONObject(response);
                    // Only status true shows the toast and calls onActionSuccess. Android's
                    // optBoolean accepts a boolean or a "true"/"false" string, so
                    // {"status":"true"} succeeds while {"status":1} counts as a failure.
                    if (jsonObject.has("status")) {
                        if (jsonObject.optBoolean("status")) {
                            Utils.showToast(activity, activity.getResources().getString(R.string.ask_question_send_reminder_resp));
                            dialogActionsListener.onActionSuccess();
                        } else {
                            dialogActionsListener.onActionFail();
                        }
                    } else {
                        dialogActionsListener.onActionFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialogActionsListener.onActionFail();
                }

            }
        });
    }


    /**
     * Same dialog layout as the reminder, but no listener is taken, so the caller is not told how
     * the request ended.
     */
    public void sendThankDoctorDialog(final BaseModel askQuestionModel) {
        String[] buttoncaption = new String[]{
                activity.getResources().getString(R.string.ask_question_thank_doctor_dialog_title),
                activity.getResources().getString(R.string.ask_question_thank_doctor_dialog_desc),
                activity.getResources().getString(R.string.ask_question_thank_doctor_button_neg),
                activity.getResources().getString(R.string.ask_question_thank_doctor_button),
        };
        int[] textColor = {
                activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color_secondary),
                activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color),
        };
        Dialog dialog = new FourViewCustomDialog(activity, buttoncaption, textColor, new FourViewCustomDialog.OnBttonClickListener() {

            @Override
            public void positiveClicked() {
                sendThankDoctorApiCall(askQuestionModel);
            }

            @Override
            public void negativeClicked() {

            }
        });
        UiHelper.showColoredDialog(Color.TRANSPARENT, dialog.getWindow(), dialog);
    }

    /**
     * Network errors and cached replies are ignored here. Only a live reply with status true has
     * any effect.
     */
    private void sendThankDoctorApiCall(BaseModel askQuestionModel) {
        new FetchCachedResponse(activity, ApiConstant.ASK_QUESTION_THANK_DOCTOR + "questionId=" + askQuestionModel.getId() + "&token=" + AppPreference.getAuthToken(activity),
                false, null).getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromLiveError(String error) {
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromCache(String response) {

            }

            private void parseApiResponse(String response) {
                print.v("VALUE", "08Jul2015 " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("status")) {
                        if (jsonObject.optBoolean("status")) {
                            Utils.showToast(activity, activity.getResources().getString(R.string.ask_question_thank_doctor_resp));
                            // When the fragment is AskQuestionsFragmentMain, the list is reloaded
                            // in place. Otherwise, including when fragment is null, the activity
                            // is closed with a result instead.
                            if (fragment instanceof AskQuestionsFragmentMain) {
                                ((AskQuestionsFragmentMain) fragment).callQuestionListApi();
                            } else {

                                // The REFRESH extra together with ASKDRAFTQUESTIONDETAILVIEW lets
                                // the opening screen know it should reload. finish() then closes
                                // this screen straight away.
                                Intent dataa = new Intent();
                                dataa.putExtra("REFRESH", true);
                                activity.setResult(ASKDRAFTQUESTIONDETAILVIEW, dataa);
                                activity.finish();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Information-only dialog. The third caption is empty, so no negative text is set, and both
     * click handlers do nothing on either button.
     */
    public void showCommunityQuestionHint() {
        String[] buttoncaption = new String[]{
                activity.getResources().getString(R.string.question_community_question_title),
                activity.getResources().getString(R.string.question_community_question_desc),
                "",
                activity.getResources().getString(R.string.question_community_question_ok),
        };
        int[] textColor = {
                activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color_secondary),
                activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color),
        };
        Dialog dialog = new FourViewCustomDialog(activity, buttoncaption, textColor, new FourViewCustomDialog.OnBttonClickListener() {

            @Override
            public void positiveClicked() {

            }

            @Override
            public void negativeClicked() {

            }
        });
        UiHelper.showColoredDialog(Color.TRANSPARENT, dialog.getWindow(), dialog);
    }

    /**
     * The activity parameter shadows the field; cancelDraftDialog passes the field itself. The
     * progress view comes from the list fragment if one is set, otherwise from the draft detail
     * activity, and otherwise stays null.
     */
    public void cancelDraft(final Activity activity) {
        View view = null;
        if (fragment instanceof AskQuestionsFragmentMain) {
            view = ((AskQuestionsFragmentMain) fragment).getProgressView();
        } else if (activity instanceof AskDraftQuestionDetailView) {
            view = ((AskDraftQuestionDetailView) activity).getProgressView();
        }

        // Only the auth token is sent, so the request names no question id.
        new FetchCachedResponse(activity, ApiConstant.ASK_QUESTION_DISCARD_DRAFT_QUESTION_ASKED_BY_USER
                + "token=" + AppPreference.getAuthToken(activity),
                false, view).getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromLiveError(String error) {
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromCache(String response) {

            }

            private void parseApiResponse(String response) {
                print.v("VALUE", "29Jul2015 " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any JSONException, a missing status or a false status all leave the screen
                    // unchanged.
                    if (Utils.checkHasOrNull(jsonObject, "status")) {
                        if (jsonObject.optBoolean("status")) {
                            // The two refresh checks are independent rather than if/else. A
                            // fragment-backed call whose activity is the draft detail view both
                            // reloads the list and finishes that activity.
                            if (fragment instanceof AskQuestionsFragmentMain) {
                                ((AskQuestionsFragmentMain) fragment).callQuestionListApi();
                            }
                            if (activity instanceof AskDraftQuestionDetailView) {
                                Intent dataa = new Intent();
                                dataa.putExtra("REFRESH", true);
                                activity.setResult(ASKDRAFTQUESTIONDETAILVIEW, dataa);
                                activity.finish();
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Shows the image at mPath with only a title and an OK caption; indices 1 and 2 are empty
     * strings.
     */
    public void showImageDialog(String mPath) {
        String[] buttoncaption = new String[]{
                activity.getResources().getString(R.string.ask_question_view_image_attachments),
                "",
                "",
                activity.getResources().getString(R.string.ask_question_view_image_ok),

        };
        int[] textColor = {
                activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color_secondary),
                activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color),
        };
        Dialog dialog = new ShowImageDialog(activity, buttoncaption, textColor, mPath, new ShowImageDialog.OnBttonClickListener() {

            @Override
            public void positiveClicked() {

            }

            @Override
            public void negativeClicked() {

            }


        });
        // Clears the default window background so that only the dialog's own content is drawn.
        // This has to be done before show().
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

    }
}
