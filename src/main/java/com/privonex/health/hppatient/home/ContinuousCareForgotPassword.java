/*
 * Asks for a phone number or email address and posts a forgot-password request built from it and
 * the device id. A submission can start from the submit button or from Enter/Done on the keyboard,
 * and it goes ahead only when the READ_PHONE_STATE check returns true. submitForgotPassword
 * validates the input, shows field errors on failure and otherwise clears canSubmit before
 * posting. showResetDialog builds a confirmation quoting the entered username, and its OK button
 * finishes the activity.
 */
package com.privonex.health.hppatient.home;

import android.Manifest;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.signup.callbacks.ForgotPasswordActionBarListener;
import app.signup.callbacks.ForgotPasswordResponseHandler;
import app.ui.helpers.UiHelper;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Utils;

public class ContinuousCareForgotPassword extends BaseActivity{

    public static final int INITIAL_INDEX = 0;
    public FloatingEditText userNameEditText;
    /**
     * Checked only on the keyboard path; the submit button ignores it, and nothing in this class
     * sets it back to true after a post.
     */
    public boolean canSubmit = true;
    public View progressBar;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_cc_forgot_password;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before progressBar is assigned, which is fine because progressBar is read only when
        // a request is posted.
        init();

        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.forgot_title_bar_text);

        progressBar = customActionBar.getProgressBar();
        customActionBar.setOnActionListener(new ForgotPasswordActionBarListener(this));
    }


    public final void init(){
        userNameEditText = (FloatingEditText) findViewById(R.id.editTextUserName);

        final RipplesButton mFrgtPassButton = (RipplesButton) this.findViewById(R.id.submitFrgtPass);
        mFrgtPassButton.setOnClickListener(new RipplesButton.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The permission check returning true is what lets the submission proceed;
                // otherwise nothing is sent.
                if(checkManifestPermition(Manifest.permission.READ_PHONE_STATE)) {
                    submitForgotPassword(ContinuousCareForgotPassword.this);
                }
            }
        });

        userNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on either a hardware Enter key event or the IME Done action; returning
                // false leaves the editor's default handling in place.
                if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    if(canSubmit){
                        if(checkManifestPermition(Manifest.permission.READ_PHONE_STATE)) {
                            submitForgotPassword(ContinuousCareForgotPassword.this);
                        }
                    }
                }
                return false;
            }
        });

    }
    public static void submitForgotPassword(final ContinuousCareForgotPassword activity) {
        if (!Utils.textIsEmpty(activity.userNameEditText)) {


            if(Utils.isOnlyNumerics(activity.userNameEditText.getText().toString())) {
                if(!(Utils.validatePhoneNumber(activity.userNameEditText.getText().toString()))){
                    activity.userNameEditText.setValidateResult(false, activity.getResources().getString(R.string.error_text_pnone_no_error));
                    return;
                }
            }else if(!(Utils.isValidMail(activity.userNameEditText.getText().toString()))){
                activity.userNameEditText.setValidateResult(false, activity.getResources().getString(R.string.error_text_email_error));
                return;
            }
            // Cleared before posting so the keyboard path cannot send a second request for the
            // same screen.
            activity.canSubmit = false;
            // Keys and values are paired by index, so username and deviceId must stay in the same
            // order in both arrays.
            String []keys = {"username","deviceId"};
            String []values = {activity.userNameEditText.getText().toString(), Utils.getDeviceID(activity)};
            FetchCachedResponse responseManager = new FetchCachedResponse( activity,ApiConstant.FORGOTPASSWORD,false,activity.progressBar);
            responseManager.postResponse(keys, values, 0, new ForgotPasswordResponseHandler(activity));
        } else {
            activity.userNameEditText.setValidateResult(false, activity.getResources().getString(R.string.error_text_mandatory_field));
        }
    }

    public final void showResetDialog(){
        // Title, message, negative button text and positive button text
        String []message = {
                getResources().getString(R.string.forgot_title_bar_text_new),
                getResources().getString(R.string.password_reset_instructions_new)+" "+userNameEditText.getText().toString(),
                "","OK"};

        // Colours line up with the message array by index, with 0 for the empty negative-button
        // label.
        int []messageColor = {
                getResources().getColor(R.color.app_label_color),getResources().getColor(R.color.app_label_color_secondary),
                0, getResources().getColor(R.color.app_label_color)};

        FourViewCustomDialog exitDialog = new FourViewCustomDialog(ContinuousCareForgotPassword.this,
                message,
                messageColor,
                new FourViewCustomDialog.OnBttonClickListener() {
                    @Override
                    public void positiveClicked() {
                        finish();
                    }

                    @Override
                    public void negativeClicked() {
                    }
                });
        UiHelper.showColoredDialog(INITIAL_INDEX,exitDialog.getWindow(), exitDialog);
    }

    @Override
    public final String getActivityId() {
        return "ContinuousCareForgotPassword";
    }
}
