/*
 * Runs a password-reset screen. On creation it binds the views, gives each listener object this
 * activity, reads the login and user objects from the launching intent, shows the user's contact
 * and organization, and asks for a one-time code at once. validateAndSubmit checks the code and
 * both password fields in a fixed order and, when all pass, posts the reset request with
 * ForgotPasswordResponseListener. check2FA and parseApiResponse each parse responseJson, which has
 * to be assigned before either is called; they either stop for a two-factor step or store
 * identifiers and go to a terms screen or to completeLogin. resendEnabled is shared across these
 * steps to keep code requests from overlapping.
 */
package com.privonex.health.hppatient.home.login_flow;

import app.login.listeners.ForgotPasswordActionBarListener;
import app.login.listeners.ForgotPasswordClickListener;
import app.login.listeners.ForgotPasswordConfirmToggleListener;
import app.login.listeners.ForgotPasswordFocusListener;
import app.login.listeners.ForgotPasswordPhoneFocusListener;
import listeners.ForgotPasswordResponseListener;
import app.login.listeners.ForgotPasswordSubmitListener;
import app.login.listeners.ForgotPasswordToggleListener;
import app.login.listeners.OtpTextWatcher;
import app.login.listeners.ViewUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.home.login_flow.login_service.LoginService;
import com.privonex.health.hppatient.home.login_flow.models.PatientLogin;
import com.privonex.health.hppatient.home.models.signup_models.User;
import com.privonex.health.hppatient.home.privacypolicy.ContinuousCareTerms;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

import logging.DebugLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseActivity {
    public static final int REQUEST_CODE = 0;
    public FloatingEditText otpEditText;
    public FloatingEditText newPasswordEditText, confirmPasswordEditText;
    public RipplesButton submitButton;
    public MediumTextViewSecondary titleText, mobileNumText;
    public SmallTextView subtitleText;
    public SmallTextView passwordInfoText;
    public TextViewBase resendOtpText, agreeText;
    /**
     * Cleared while a code request is outstanding and once a reset is submitted. It is set again
     * in both resendOtp callbacks and on the failure branches of check2FA and parseApiResponse. It
     * starts true so the first resendOtp call in onCreate goes out.
     */
    public boolean resendEnabled = true;
    public boolean isSubmitting = false;
    public View progressView;
    public boolean isVerified = false;
    /**
     * validateAndSubmit refuses to go past the code checks while this is false, even when the code
     * has exactly six characters.
     */
    public boolean otpValid = false;
    public Typeface fontTypeface;
    public ImageView showPasswordNewImageView;
    public ImageView showPasswordConfirmImageView;
    public PatientLogin patientLogin;
    public User user;
    public CachedImageView providerIcon;
    /**
     * Read by check2FA and parseApiResponse, both of which parse the whole string from scratch.
     */
    public String responseJson;


    @Override
    public final String getActivityId() {
        return "ForgotPasswordActivity";
    }

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_forgot_password_with_otporpass;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init has to run first because it assigns every view field; the listener calls below
        // would be made on null references otherwise.
        init();
        // Each listener is built with this activity so it can reach the public view fields and
        // methods such as validateAndSubmit and resendOtp.
        submitButton.setOnClickListener(new ForgotPasswordClickListener(ForgotPasswordActivity.this));
        resendOtpText.setOnClickListener(new ForgotPasswordSubmitListener(ForgotPasswordActivity.this));
        showPasswordNewImageView.setOnClickListener(new ForgotPasswordToggleListener(ForgotPasswordActivity.this));
        showPasswordConfirmImageView.setOnClickListener(new ForgotPasswordConfirmToggleListener(ForgotPasswordActivity.this));
        newPasswordEditText.setOnFocusChangeListener(new ForgotPasswordFocusListener(ForgotPasswordActivity.this));
        otpEditText.setOnFocusChangeListener(new ForgotPasswordPhoneFocusListener(ForgotPasswordActivity.this));
        otpEditText.addTextChangedListener(new OtpTextWatcher(ForgotPasswordActivity.this));
        CustomActionBar actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        // This same view is later passed to FetchCachedResponse when the reset request is posted.
        progressView = actionBar.getProgressBar();

        setProgressViewLayout(progressView);
        actionBar.setActionBarTitle(R.string.signin_forgot_Password);
        actionBar.setOnActionListener(new ForgotPasswordActionBarListener(ForgotPasswordActivity.this));
        Intent intent = getIntent();
        // The login and user objects come from the extras under the keys "USERAUTH" and "USER";
        // everything below that reads them relies on the caller putting both.
        if (intent != null && intent.getExtras() != null) {
            patientLogin = (PatientLogin) intent.getExtras().getSerializable("USERAUTH");
            user = (User) intent.getExtras().getSerializable("USER");
        }


        // Builds two-colour HTML, grey for the first string and blue for the second, so the resend
        // prompt reads as a sentence ending in a link-like part.
        String nameWithBoldString = "<font color=#5a5a5a>" + getString(R.string.signup_dont_resv_onr_1) + "</font> <font color=#0192ff>" + getString(R.string.signup_dont_resv_onr_2) + "</font>";
        Utils.setHtmlTextToTextView(resendOtpText, nameWithBoldString);


        String termsandCond = "<font color=#5a5a5a>" + getString(R.string.login_I_agree_to_1) + "</font> <font color=#0192ff>" + getString(R.string.login_I_agree_to_2) + "</font>";
        Utils.setHtmlTextToTextView(agreeText, termsandCond);

        // resendEnabled is still true here, so a code request is sent as soon as the screen opens.
        resendOtp();
        // Email logins show the username. Phone logins show the SMS number when its trimmed value
        // is not empty, otherwise the regular phone; for example an SMS value of "  " trims to
        // length 0, so the phone number is shown.
        if (patientLogin.getLoginUsingEmail()) {
            mobileNumText.setText(user.getUsername());
            subtitleText.setText(getString(R.string.signup_confirm_your_mobile_number_email));
        } else {
            subtitleText.setText(getString(R.string.signup_confirm_your_mobile_number_mobile));
            mobileNumText.setText(user.getSmsPhone().trim().length() != 0 ? user.getSmsPhone().trim() : user.getPhone().trim());
        }
        providerIcon.setLoadingAndErrorImage(R.drawable.loading, R.drawable.cc_login_hospital_avatar_icon);
        providerIcon.loadImageFromUrl(user.getOrganization().getLogo(), 1);

        titleText.setText(user.getOrganization().getName());
    }

    public final void init() {
        // The font path is read from a string resource, so the asset name can change without
        // touching this code.
        fontTypeface = Typeface.createFromAsset(getAssets(), getString(R.string.app_font_path));
        checkManifestPermition(Manifest.permission.READ_PHONE_STATE);
        otpEditText = (FloatingEditText) findViewById(R.id.editTextPasswordOtp);
        titleText = (MediumTextViewSecondary) findViewById(R.id.inFoTextTitle);
        providerIcon = (CachedImageView) findViewById(R.id.imageViewProviderIcon);
        submitButton = (RipplesButton) findViewById(R.id.signinSubmit);
        subtitleText = (SmallTextView) findViewById(R.id.viewTextSub2);
        mobileNumText = (MediumTextViewSecondary) findViewById(R.id.viewTextMobileNum);
        resendOtpText = (TextViewBase) findViewById(R.id.viewTextInfoResendOtp);
        newPasswordEditText = (FloatingEditText) findViewById(R.id.editTextCreatePassword);
        confirmPasswordEditText = (FloatingEditText) findViewById(R.id.editTextConfirmPassword);
        showPasswordNewImageView = (ImageView) findViewById(R.id.showPasswordCreateImageView);
        showPasswordConfirmImageView = (ImageView) findViewById(R.id.showPasswordConfirmImageView);
        passwordInfoText = (SmallTextView) findViewById(R.id.info_password);
        passwordInfoText.setTextColor(getResources().getColor(R.color.app_label_color));
        agreeText = (TextViewBase) findViewById(R.id.viewTextAgree);
        // Puts the cursor in the code field, the first field validateAndSubmit checks.
        otpEditText.setFocus();
    }

    @Override
    public void onBackPressed() {

        // Closes the screen without setting a result for the caller.
        finish();


    }

    /*
    Method to validate filled otp and new password and submit
    to verify the accounts
     */
    public static void validateAndSubmit(ForgotPasswordActivity forgotPasswordActivity) {
        // Only the first failing check is reported: each failing branch records the field and
        // message, and the single setValidateResult call at the end shows them.
        FloatingEditText editText = null;
        String message = "";


        if (Utils.textIsEmpty(forgotPasswordActivity.otpEditText)) {
            editText = forgotPasswordActivity.otpEditText;
            message = forgotPasswordActivity.getResources().getString(R.string.error_text_Please_enter_the_OTP);
        } else if (ViewUtils.getTextLength(forgotPasswordActivity.otpEditText) != 6) {

            // The code must be exactly six characters; "12345" fails here with the length message,
            // not the incorrect-code message.
            editText = forgotPasswordActivity.otpEditText;
            message = forgotPasswordActivity.getResources().getString(R.string.error_text_otp_length_error);
        } else if (!forgotPasswordActivity.otpValid) {
            editText = forgotPasswordActivity.otpEditText;
            message = forgotPasswordActivity.getResources().getString(R.string.error_text_otp_incorrect);
        } else if (Utils.textIsEmpty(forgotPasswordActivity.newPasswordEditText)) {
            forgotPasswordActivity.passwordInfoText.setVisibility(View.GONE);
            editText = forgotPasswordActivity.newPasswordEditText;
            message = forgotPasswordActivity.getResources().getString(R.string.error_text_new_assword);

        }

        else if (Utils.textIsEmpty(forgotPasswordActivity.confirmPasswordEditText)) {
            editText = forgotPasswordActivity.confirmPasswordEditText;
            message = forgotPasswordActivity.getResources().getString(R.string.error_text_retype_new_password);

        } else if (forgotPasswordActivity.newPasswordEditText.getText().toString().trim().length() < 8) {
            // Length is counted after trimming, so "  abc1234  " counts as 7 characters and is
            // rejected.
            editText = forgotPasswordActivity.newPasswordEditText;
            message = forgotPasswordActivity.getResources().getString(R.string.error_Password_must_be_minimum_8);
        }else if(!forgotPasswordActivity.checkPasswordValidation()) {
            // checkPasswordValidation has already put its own message on the new password field,
            // so this returns early; falling through would reach the final call with editText
            // still null.
            return;
        } else if (forgotPasswordActivity.confirmPasswordEditText.getText().toString().trim().length() < 8) {
            editText = forgotPasswordActivity.confirmPasswordEditText;
            message = forgotPasswordActivity.getResources().getString(R.string.error_Password_must_be_minimum_8);
        } else if (!forgotPasswordActivity.confirmPasswordEditText.getText().toString().trim().equals(forgotPasswordActivity.newPasswordEditText.getText().toString().trim())) {
            // Both values are trimmed before comparing, so a trailing space in either field alone
            // does not cause a mismatch.
            editText = forgotPasswordActivity.confirmPasswordEditText;
            message = forgotPasswordActivity.getResources().getString(R.string.error_text_new_password_do_not_match);
        } else {

            // Blocks resendOtp while the reset request is in flight; check2FA and parseApiResponse
            // set it again on their failure paths.
            forgotPasswordActivity.resendEnabled = false;
            FetchCachedResponse response = new FetchCachedResponse(forgotPasswordActivity, ApiConstant.PATIENT_CLAIM_ACCOUNT_WITH_MOBILE_NUMBER, false, forgotPasswordActivity.progressView);
            // params and values are parallel arrays, so entry i of one names entry i of the other;
            // a new field needs an entry at the same position in both.
            String params[] = {
                    "username",
                    "otp",
                    "password",
                    "confirmPassword",
                    "deviceId",
                    "appVersion",
                    "deviceName",
                    "deviceType",
                    "isSetPassword",
                    "organizationId",

            };
            // The username sent is the account username for email logins and the trimmed regular
            // phone for phone logins, which can differ from the SMS number shown on screen.
            String values[] = {

                    forgotPasswordActivity.patientLogin.getLoginUsingEmail() ? forgotPasswordActivity.user.getUsername() : forgotPasswordActivity.user.getPhone().trim(),
                    DebugLogger.getText(forgotPasswordActivity.otpEditText),
                    DebugLogger.getText(forgotPasswordActivity.newPasswordEditText),
                    DebugLogger.getText(forgotPasswordActivity.confirmPasswordEditText),
                    Utils.getDeviceID(forgotPasswordActivity),
                    Utils.getAppVersionName(forgotPasswordActivity),
                    ApiConstant.DEVICE_NAME,
                    ApiConstant.DEVICE_TYPE,
                    "1",
                    forgotPasswordActivity.user.getOrganization().getId(),


            };

            int i = 0;
            for (i = 0; i < params.length; i++) {
                // the OTP and password values are masked so they never reach the log
                boolean secret = params[i].equals("otp") || params[i].toLowerCase().contains("password");
                print.v("VALUE", "01Dec2017 Name " + params[i] + " VAlue " + (secret ? "***" : values[i]));
            }
            // The reply goes to ForgotPasswordResponseListener, which is given this activity.
            response.postResponse(params, values, 0, new ForgotPasswordResponseListener(forgotPasswordActivity));


            // Skips the error display below, since editText is null on this successful branch.
            return;
        }

        // Every branch that reaches this line has assigned editText, so the field and message
        // always come from the first failing check.
        editText.setValidateResult(false, message);



    }

    public final void resendOtp() {

        // A request goes out only while no earlier one is pending. The flag is cleared before the
        // call and set again in both callbacks, so taps during a request are ignored.
        if (resendEnabled) {
            resendEnabled = false;
            LoginService.resendVerifyPhoneOTP(patientLogin, user, ForgotPasswordActivity.this, "", new LoginService.ServiceListener() {
                @Override
                public void serviceSuccess(Object object) {
                    PatientLogin patientLogin = (PatientLogin) object;
                    resendEnabled = true;
                }

                @Override
                public void serviceFailed() {
                    resendEnabled = true;
                }
            });
        }

    }

    /**
     * Parses the reply twice: once with the shared ObjectMapper into PatientLogin for status,
     * token and organization, and once with org.json to read the first patient entry.
     */
    public void parseApiResponse() {
        try {

            PatientLogin heading = AppController.getObjectMapper().readValue(responseJson, PatientLogin.class);
            if (heading.getStatus()) {
                try {
                    if (heading.getUserAuth() != null
                            && heading.getUserAuth().getUser() != null) {
                        // User id, full name, node id and organization UUID are stored only when
                        // an auth token is present; each value is skipped separately when it is
                        // null.
                        if (heading.getAuthToken() != null && heading.getUserAuth().getUser() != null) {
                            if (heading.getUserAuth().getUser().getId() != null) {
                                AppPreference.setUserId(heading.getUserAuth().getUser().getId(), this);
                            }

                            if (heading.getUserAuth().getUser().getFullName() != null) {
                                AppPreference.setPrimaryUserFullName(heading.getUserAuth().getUser().getFullName(), this);

                            }

                            if (heading.getUserAuth().getUser().getNodeId() != null) {
                                AppPreference.setUserNodeId(heading.getUserAuth().getUser().getNodeId(), this);
                            }

                            if (heading.getOrgUuid() != null){
                                print.v("LOGgetOrgUuid",heading.getOrgUuid());
                                AppPreference.setOrganizationUUId(heading.getOrgUuid(), this);

                            }

                        }
                        print.v("VALUE", "11Jan2017  before if ");
                        // The organization id is stored whether or not an auth token came back, as
                        // long as the reply has an organization.
                        if (heading.getOrganization() != null) {
                            AppPreference.setOrganizationId(heading.getOrganization().getId(), this);
                            print.v("VALUE", "11Jan2017  ORG ID " + heading.getOrganization().getId());
                        }


                        try {
                            JSONObject jsonObject = new JSONObject(responseJson);
                            // A missing "patient" key or an empty array throws JSONException,
                            // which leads to the toast and resendEnabled reset below instead of
                            // completing the login.
                            JSONArray geeks = jsonObject.getJSONArray("patient");
                            JSONObject object = geeks.getJSONObject(0);

                            // The same patient uuid is stored both as the user UUID and as the
                            // primary PID.
                            AppPreference.setUserUUId(object.getString("uuid"), this);
                            AppPreference.savePRIMARY_PID(this, object.getString("uuid"));



                            // Only the string "0" sends the user to the terms screen, with the
                            // token and after finishing this activity. Any other value, or a
                            // missing or null field, goes straight to completeLogin.
                            if (Utils.checkHasOrNull(object, "isAgreedtoterms")) {
                                String isAgree = object.getString("isAgreedtoterms");
                                if (isAgree.equals("0")) {
                                    Intent intent = new Intent(AppController.getAppContext(), ContinuousCareTerms.class);
                                    intent.putExtra("token", heading.getAuthToken());
                                    startActivity(intent);
                                    finish();
                                    return;

                                } else {

                                    completeLogin(heading.getAuthToken());

                                }

                            } else {

                                completeLogin(heading.getAuthToken());
                            }


                        } catch (JSONException e) {
                            resendEnabled = true;
                            e.printStackTrace();
                            Utils.showToast(this, getString(R.string.something_went_wrong));
                        }

                    }

                } catch (Exception e) {
                    // Any other failure while storing or routing is only printed; no message is
                    // shown and resendEnabled is left as it was.
                    e.printStackTrace();
                }


            } else {
                try {
                    // A failure while showing the server's error text is ignored so parsing ends
                    // quietly.
                    Utils.showToast(this, heading.getErr());
                } catch (Exception e) {
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /*
    Method to validate if password is strong or not for given value
     */
    public boolean checkPasswordValidation() {
        // Utils.setStrongPassword returns the string "true" when the password is accepted; any
        // other result is the message shown on the new password field. Only the untrimmed new
        // password is checked, not the confirmation.
        String result = Utils.setStrongPassword(newPasswordEditText.getText().toString(), ForgotPasswordActivity.this);

        if (result.equals("true")) {
            return true;

        } else {
            newPasswordEditText.setValidateResult(false, result);
            return false;

        }

    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    public void check2FA() {
        try {
            // The reply is parsed here for status and the two-factor decision, then parsed again
            // inside parseApiResponse when no two-factor step is needed.
            PatientLogin heading = AppController.getObjectMapper().readValue(responseJson, PatientLogin.class);
            if (heading.getStatus()) {

                // When a two-factor step applies, this activity stores nothing and only allows
                // resending again; otherwise it continues to parseApiResponse.
                if (Utils.isTwoFactorAuthentication(ForgotPasswordActivity.this, heading)) {

                    resendEnabled = true;

                } else {

                    parseApiResponse();

                }
            } else {
                // A false status re-enables resending and shows the server's error text.
                resendEnabled = true;
                Utils.showToast(ForgotPasswordActivity.this, heading.getErr());
            }


        } catch (JsonProcessingException e) {
            // Only JSON parsing errors are caught here; resending is allowed again so the user can
            // retry.
            resendEnabled = true;
            e.printStackTrace();
        }
    }

    /**
     * Saves the token under two preference keys before the analytics setup and login event. It
     * then returns RESULT_OK to any caller, opens the home screen and closes this activity.
     */
    public final void completeLogin(String authToken) {
        AppPreference.setAuthToken(authToken, this);
        AppPreference.savePRIMARY_TOKEN(this, authToken);
        setUpUserDetailsForAnalyticsFromSharedPreference();
        track(AnalyticsEvents.EVENT_LOGIN);
        Intent intent = new Intent(ForgotPasswordActivity.this, ContinuousCareHome.class);
        // The same intent is used both as the result data for the caller and to start the home
        // screen.
        setResult(Activity.RESULT_OK, intent);
        startActivity(intent);
        finish();

    }
}
