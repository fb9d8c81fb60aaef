/*
 * Lets the user change their account email by re-entering their password. The action bar's save
 * button runs a chain of checks over the two fields, and only when every check passes is a POST
 * sent with the new email, the password, the auth token and the organization id.
 * isAPICallInProgress is set before the request and cleared by each of the three response
 * callbacks, so a save tap while a request is pending only shows a toast. The server's error code
 * decides whether the error goes on the email field or the password field, or whether the screen
 * closes with RESULT_OK.
 */
package com.privonex.health.hppatient.modules.settings.ui;

import android.app.Activity;
import android.os.Bundle;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.settings.models.ChangeEmailWithPasswordResponse;

import java.io.IOException;

import logging.DebugLogger;

public class ChangeEmailWithPasswordActivity extends BaseActivity {

    private CustomActionBar actionBar;
    private FloatingMultiLineEditTextExt txtEmail;
    private FloatingEditText txtPassword;
    private boolean isAPICallInProgress;

    /**
     * These fields are final and initialised with literals, so they are compile-time constants.
     * That is what lets them serve as case labels in the switch inside parseApiResponse. They must
     * match the server's errCode strings exactly.
     */
    private final String
            EMAIL_ALREADY_EXIST = "email_already_exist",
            INCORRECT_PASSWORD = "incorrect_password",
            SUCCESS = "success";



    /**
     * Must run before any reset or validation touches txtEmail or txtPassword, because both stay
     * null until these lookups.
     */
    private void init() {

        txtEmail = (FloatingMultiLineEditTextExt) findViewById(R.id.txtEmail);
        txtPassword = (FloatingEditText) findViewById(R.id.txtPassword);

    }

    private void onClickingSaveButton() {
        // Blocks a second submission while a request is pending. The flag is cleared only in the
        // request callbacks.
        if (!isAPICallInProgress) {
            validateFields();
        } else {
            Utils.showToast(this, getString(R.string.info_server_call_in_progress));
        }
    }

    /**
     * Reset errors.
     * <p>
     * reset all the fields
     */
    private void resetErrors() {

        // Clears the errors from the previous attempt, so only the first failing check below shows
        // a message.
        txtEmail.setError("");
        txtPassword.setValidateResult(true, "");

    }

    @Override
    public String getActivityId() {
        return ChangeEmailWithPasswordActivity.class.getSimpleName();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_change_email_with_password;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.settings_change_email_title);
        // progressViewLayout is passed to FetchCachedResponse in updateEmailAddress, so it has to
        // be assigned here before any save can run.
        progressViewLayout = actionBar.getProgressBar();

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String value) {

            }

            @Override
            public void onMenuMainButtonClick() {
                onClickingSaveButton();
            }
        });
    }

    private void validateFields() {

        Utils.hideSoftKeyboard(this);
        resetErrors();

        String emailAddress = "", newEmail = txtEmail.getText().toString().trim();
        try {
            // The profile's username is treated as the current email. If the lookup throws or
            // there is no profile info, emailAddress stays empty and the same-as-old check below
            // cannot match a non-empty entry.
            if (Utils.profileDetails().getProfileInfo() != null) {
                emailAddress = Utils.profileDetails().getProfileInfo().getUsername();
            }
        } catch (Exception e) {

        }

        // The checks stop at the first failure. For example, "a@b" (3 chars) fails this length
        // rule before the format check is reached, an empty field falls to the next branch, and
        // the password is checked only once the email passes. This branch alone does not request
        // focus.
        if (!Utils.textIsEmpty(txtEmail.getEditText()) && (txtEmail.getText().length() <= 4)) {
            txtEmail.setError(getResources().getString(R.string.email_expected_range));

        } else if (Utils.textIsEmpty(txtEmail.getEditText())) {

            txtEmail.setError(getString(R.string.error_text_email_error_empty));
            txtEmail.requestFocus();

        } else if (!Utils.textIsEmpty(txtEmail.getEditText()) && (emailAddress.trim().equals(newEmail.trim()))) {

            txtEmail.setError(getString(R.string.error_old_email_error));
            txtEmail.requestFocus();

        } else if (!Utils.isValidMail(txtEmail.getText().toString().trim())) {

            txtEmail.setError(getString(R.string.error_text_email_error));
            txtEmail.requestFocus();

        } else if (Utils.textIsEmpty(txtPassword)) {

            txtPassword.setValidateResult(false, getString(R.string.error_text_password_error_empty));
            txtPassword.requestFocus();

        } else {
            updateEmailAddress();
        }
    }


    /**
     * Update email address.
     */
    private void updateEmailAddress() {
        // Set before sending so that onClickingSaveButton rejects taps made during the request.
        isAPICallInProgress = true;
        String apiURL = ApiConstant.CHANGE_EMAIL_WITH_PASSWORD;
        // The key and value arrays are paired by index, so any added parameter must go at the same
        // position in both.
        final String[] key = {"newEmail", "password", "token", "organizationId"};
        final String[] value = {txtEmail.getText().toString().trim(), DebugLogger.getText(txtPassword), AppPreference.getAuthToken(this), AppPreference.getOrganizationId(this)};
        new FetchCachedResponse(this, apiURL, false, progressViewLayout)
                .postResponse(key, value, 1, new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String reponseFromCache) {
                        // A cached reply only clears the flag and is logged; it is not parsed.
                        isAPICallInProgress = false;
                        print.v("VALUE", "08102015 successResponse " + reponseFromCache);
                    }

                    @Override
                    public void responseFromLive(String successResponse) {
                        isAPICallInProgress = false;
                        print.v("VALUE", "08102015 successResponse " + successResponse);
                        parseApiResponse(successResponse);
                    }

                    @Override
                    public void responseFromLiveError(String responseFromServer) {
                        // Clearing the flag lets the user retry; no message is shown for a live
                        // error.
                        isAPICallInProgress = false;
                    }

                    private void parseApiResponse(String successResponse) {
                        try {
                            ChangeEmailWithPasswordResponse response = AppController.getObjectMapper().readValue(successResponse, ChangeEmailWithPasswordResponse.class);
                            // The fields change only when status is true and errCode is non-blank.
                            // For example, {status:true, errCode:"incorrect_password", err:"..."}
                            // puts err on the password field, while a false status leaves the
                            // screen unchanged and silent.
                            if (response.getStatus() && response.getErrCode() != null && !response.getErrCode().trim().isEmpty()) {
                                switch (response.getErrCode()) {
                                    case EMAIL_ALREADY_EXIST:
                                        txtEmail.setError(response.getErr());
                                        break;
                                    case INCORRECT_PASSWORD:
                                        txtPassword.setValidateResult(false, response.getErr());
                                        break;
                                    case SUCCESS:
                                        // RESULT_OK tells the calling screen that the email
                                        // changed before finish closes this one.
                                        setResult(Activity.RESULT_OK);
                                        Utils.showLengthyToast(ChangeEmailWithPasswordActivity.this, response.getMsg().trim());
                                        finish();
                                        break;
                                    default:
                                        break;

                                }
                            }
                        } catch (IOException ignored) {

                        }
                    }
                });
    }
}
