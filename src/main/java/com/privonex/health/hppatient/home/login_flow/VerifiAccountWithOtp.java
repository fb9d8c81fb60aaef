/*
 * Runs the sign-in step where a patient types a six-digit code sent to their email or phone.
 * onCreate binds views through init, attaches listener objects that each hold this activity, and
 * fills the screen from the PatientLogin and User passed in the intent. validateAndSubmitOtp
 * checks the code and posts it with device details. check2FA and parseApiResponse both read the
 * raw reply from loginResponseJson, which must be set before either runs. parseApiResponse writes
 * user, organization and patient values to AppPreference, then opens either the terms screen or,
 * through completeLogin, the home screen. validateAndSubmitOtp clears submitEnabled when it sends,
 * and check2FA sets it back to true on every path.
 */
package com.privonex.health.hppatient.home.login_flow;

import app.login.listeners.ViewUtils;
import app.login.listeners.VerifyAccountActionBarListener;
import app.login.listeners.VerifyAccountCachedResponseListener;
import app.login.listeners.VerifyAccountClickListener;
import app.login.listeners.VerifyAccountEditorActionListener;
import app.login.listeners.VerifyAccountOtpWatcher;
import app.login.listeners.VerifyAccountResendClickListener;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import util.StringBuilders;
import android.text.InputType;
import android.view.View;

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
import com.privonex.health.hppatient.home.login_flow.models.PatientLogin;
import com.privonex.health.hppatient.home.models.signup_models.User;
import com.privonex.health.hppatient.home.privacypolicy.ContinuousCareTerms;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.LogBuilderHelper;

import logging.DebugLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign in screen.
 * User enters verification code
 */
public class VerifiAccountWithOtp extends BaseActivity {

    /**
     * Index 0 of the request arrays, the start of the logging loop, and the third argument passed
     * to postResponse.
     */
    public static final int DEFAULT_FLAG = 0;

    /**
     * Account from the intent extra "USER"; it supplies the username, phones, organization id,
     * name, logo and adherence flag used below.
     */
    public User user;

    /**
     * Login state from the intent extra "USERAUTH"; only getLoginUsingEmail is read, to choose
     * between email and phone for display and for the request.
     */
    public PatientLogin patientLogin;

    public RipplesButton submitButton;
    public FloatingEditText otpEditText;

    public MediumTextViewSecondary titleText;

    public SmallTextView mobileNumberInfoLabel;
    public MediumTextViewSecondary mobileNumberText;
    public CachedImageView providerIconView;
    public com.privonex.health.hppatient.customview.textview.TextViewBase resendOtpText;

    /**
     * Starts true. validateAndSubmitOtp sets it false when it posts, and check2FA or
     * parseApiResponse set it true again.
     */
    public boolean submitEnabled = true;
    /**
     * Progress view from the custom action bar, handed to FetchCachedResponse for the OTP request.
     */
    public View progressBar;
    /**
     * Raw login reply. Both check2FA and parseApiResponse deserialize it, and parseApiResponse
     * also reads its "patient" array as plain JSON.
     */
    public String loginResponseJson;


    /**
     * Starts false. A code that passes validation is posted only while this is true.
     */
    public boolean canSubmit = false;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_verifi_account_with_otp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before the listeners are attached, because it looks up the views they are
        // attached to.
        init();
        submitButton.setOnClickListener(new VerifyAccountClickListener(this));
        otpEditText.setOnEditorActionListener(new VerifyAccountEditorActionListener(this));
        otpEditText.addTextChangedListener(new VerifyAccountOtpWatcher(this));
        resendOtpText.setOnClickListener(new VerifyAccountResendClickListener(this));
        CustomActionBar actionBar = new CustomActionBar(VerifiAccountWithOtp.this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        progressBar = actionBar.getProgressBar();
        // Registers the action bar's progress view with BaseActivity; LoginService reads it back
        // through getProgressViewLayout for its requests.
        setProgressViewLayout(progressBar);
        actionBar.setActionBarTitle(R.string.signin_title);
        actionBar.setOnActionListener(new VerifyAccountActionBarListener(this));

        Intent intent = getIntent();
        // The code after this block dereferences patientLogin and user, so both extras must be
        // present.
        if (intent != null && intent.getExtras() != null) {

            patientLogin = (PatientLogin) intent.getExtras().getSerializable("USERAUTH");

            user = (User) intent.getExtras().getSerializable("USER");
        }
        if (patientLogin.getLoginUsingEmail()) {
            mobileNumberInfoLabel.setText(getString(R.string.login_email_or_phone_single_label_Email));
            mobileNumberText.setText(user.getUsername());
        } else {
            mobileNumberInfoLabel.setText(getString(R.string.login_email_or_phone_single_label_Phone));
            // The SMS phone is shown if it has any non-space characters, otherwise the main phone.
            // Example: smsPhone "  " trims to length 0, so getPhone() is shown, trimmed.
            mobileNumberText.setText((user.getSmsPhone().trim().length() != 0 ? user.getSmsPhone() : user.getPhone()).trim());
        }
        providerIconView.setLoadingAndErrorImage(R.drawable.loading, R.drawable.cc_login_hospital_avatar_icon);
        providerIconView.loadImageFromUrl(user.getOrganization().getLogo(), 1);
        titleText.setText(user.getOrganization().getName());
    }

    /**
     * Looks up the views and restricts the OTP field to numeric input. onCreate fills the label,
     * number, logo and title afterwards.
     */
    public final void init() {
        Typeface.createFromAsset(getAssets(), getString(R.string.app_font_path));
        checkManifestPermition("android.permission.READ_PHONE_STATE");
        titleText = (MediumTextViewSecondary) findViewById(R.id.inFoTextTitle);
        providerIconView = (CachedImageView) findViewById(R.id.imageViewProviderIcon);
        mobileNumberInfoLabel = (SmallTextView) findViewById(R.id.labelMobileNumberInfo);
        mobileNumberText = (MediumTextViewSecondary) findViewById(R.id.mobileNumberText);

        otpEditText = (FloatingEditText) findViewById(R.id.editTextPasswordOrOtp);
        submitButton = (RipplesButton) findViewById(R.id.signinButton);
        resendOtpText = (com.privonex.health.hppatient.customview.textview.TextViewBase) findViewById(R.id.resendOtp);
        // The number class with the signed flag gives numeric entry; the six-digit length is
        // checked separately in validateAndSubmitOtp.
        otpEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);

    }

    @Override
    public final String getActivityId() {
        return "VerifiAccountWithOtp";
    }

    @Override
    public void onBackPressed() {
        finish();

    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    // Two-factor users stay on this screen; everyone else finishes the login.
    public void check2FA() {
        try {
            // This parse is separate from the one in parseApiResponse, which reads the same string
            // again.
            PatientLogin loginApiResponse = AppController.getObjectMapper().readValue(loginResponseJson, PatientLogin.class);
            if (loginApiResponse.getStatus()) {
                // When Utils reports two-factor authentication, only the submit flag is reset, and
                // nothing is stored or opened.
                if (Utils.isTwoFactorAuthentication(this, loginApiResponse)) {
                    submitEnabled = true;
                } else {
                    parseApiResponse();
                }
            } else {
                submitEnabled = true;
                Utils.showToast(this, loginApiResponse.getErr());
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            submitEnabled = true;
            Utils.showToast(this, getString(R.string.something_went_wrong));
        }
    }

    /**
     * Stores login data from loginResponseJson and routes the user onward. submitEnabled is set
     * before parsing, so every early return leaves this screen open with submit re-enabled.
     */
    public void parseApiResponse() {
        submitEnabled = true;
        try {
            PatientLogin loginApiResponse = AppController.getObjectMapper().readValue(loginResponseJson, PatientLogin.class);
            if (loginApiResponse.getStatus()) {
                // A successful reply without userAuth or its user stops here silently, and nothing
                // is stored.
                if (loginApiResponse.getUserAuth() == null || loginApiResponse.getUserAuth().getUser() == null) {
                    return;
                }
            } else {
                Utils.showToast(this, loginApiResponse.getErr());
                return;
            }
            if (loginApiResponse.getUserAuth() == null) {
                return;
            }
            // User id, full name, node id and org UUID are stored only when the reply has both an
            // auth token and a user, and each only if it is non-null.
            if (loginApiResponse.getAuthToken() != null && loginApiResponse.getUserAuth().getUser() != null) {
                if (loginApiResponse.getUserAuth().getUser().getId() != null) {
                    AppPreference.setUserId(loginApiResponse.getUserAuth().getUser().getId(), VerifiAccountWithOtp.this);
                }
                if (loginApiResponse.getUserAuth().getUser().getFullName() != null) {
                    AppPreference.setPrimaryUserFullName(loginApiResponse.getUserAuth().getUser().getFullName(), VerifiAccountWithOtp.this);
                }
                if (loginApiResponse.getUserAuth().getUser().getNodeId() != null) {
                    AppPreference.setUserNodeId(loginApiResponse.getUserAuth().getUser().getNodeId(), VerifiAccountWithOtp.this);
                }
                if (loginApiResponse.getOrgUuid() != null) {
                    print.v("VALUE", "02Jan2019 if ");
                    AppPreference.setOrganizationUUId(loginApiResponse.getOrgUuid(), VerifiAccountWithOtp.this);
                }

            }
            print.v("VALUE", "11Jan2017  before if ");
            // Terms and org UUID come from the reply, but the organization id, adherence flag and
            // name come from the intent's user.
            if (loginApiResponse.getOrganization() != null) {
                AppPreference.setTerms(loginApiResponse.getOrganization().getTerms(), VerifiAccountWithOtp.this);

                AppPreference.setOrganizationId(user.getOrganization().getId(), VerifiAccountWithOtp.this);

                AppPreference.setOrganizationUUId(loginApiResponse.getOrgUuid(), VerifiAccountWithOtp.this);

                // The adherence flag is stored as a string by concatenating it with an empty
                // string.
                AppPreference.setHasAdherence(user.getOrganization().getHasAdherence() + "", VerifiAccountWithOtp.this);
                AppPreference.setOrganizationName(VerifiAccountWithOtp.this, user.getOrganization().getName());
                print.v("VALUE", "11Jan2017  ORG ID " + user.getOrganization().getId());
            }

            try {
                JSONObject json = new JSONObject(loginResponseJson);
                // The first element of the "patient" array is taken as the primary patient. A
                // missing or empty array throws JSONException, which is caught below and shown as
                // a generic toast.
                JSONArray patientArray = json.getJSONArray("patient");
                JSONObject patientsData = patientArray.getJSONObject(0);

                // The patient uuid is stored twice, once as the user UUID and once as the primary
                // PID.
                AppPreference.setUserUUId(patientsData.getString("uuid"), VerifiAccountWithOtp.this);
                AppPreference.savePRIMARY_PID(VerifiAccountWithOtp.this, patientsData.getString("uuid"));


                String authToken = "";
                // Only the string "0" sends the user to the terms screen. Any other value, or a
                // false result from Utils.checkHasOrNull, goes on to completeLogin with the
                // reply's token.
                if (Utils.checkHasOrNull(patientsData, "isAgreedtoterms")) {
                    if (patientsData.getString("isAgreedtoterms").equals("0")) {
                        Intent intent = new Intent(AppController.getAppContext(), ContinuousCareTerms.class);
                        // On the terms path the token goes to ContinuousCareTerms in the "token"
                        // extra and is not saved here, and this screen finishes.
                        intent.putExtra("token", loginApiResponse.getAuthToken());
                        startActivity(intent);
                        finish();
                        return;
                    } else {
                        authToken = loginApiResponse.getAuthToken();
                    }

                } else {
                    authToken = loginApiResponse.getAuthToken();
                }

                completeLogin(authToken);

            } catch (JSONException e) {
                e.printStackTrace();
                Utils.showToast(this, getString(R.string.something_went_wrong));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Final step of a successful login. It saves the token under both the auth token and the
     * primary token keys, then runs the analytics setup, logs the login event and replaces this
     * screen with ContinuousCareHome. setResult comes before finish so the result is delivered.
     */
    public final void completeLogin(String authToken) {
        AppPreference.setAuthToken(authToken, VerifiAccountWithOtp.this);

        AppPreference.savePRIMARY_TOKEN(VerifiAccountWithOtp.this, authToken);

        setUpUserDetailsForAnalyticsFromSharedPreference();
        track(AnalyticsEvents.EVENT_LOGIN);
        Intent intent = new Intent(VerifiAccountWithOtp.this, ContinuousCareHome.class);
        setResult(RESULT_OK);
        startActivity(intent);
        VerifiAccountWithOtp.this.finish();

    }

    /**
     * Static so that listeners can call it with the activity. The checks run in order: an empty
     * field, then a length other than 6, each shown as an error on the field. A six-character code
     * is posted only when canSubmit is true; otherwise the method returns with no feedback.
     */
    public static void validateAndSubmitOtp(VerifiAccountWithOtp verifiAccountWithOtp) {
        if (Utils.textIsEmpty(verifiAccountWithOtp.otpEditText)) {
            verifiAccountWithOtp.otpEditText.setValidateResult(false, verifiAccountWithOtp.getResources().getString(R.string.error_text_otp_incorrect));
        } else if (ViewUtils.getTextLength(verifiAccountWithOtp.otpEditText) != 6) {
            verifiAccountWithOtp.otpEditText.setValidateResult(false, verifiAccountWithOtp.getResources().getString(R.string.error_text_otp_length_error));
        } else {
            if (verifiAccountWithOtp.canSubmit) {
                verifiAccountWithOtp.submitEnabled = false;

                // keys and values are parallel arrays of length 8, where keys[i] names values[i]
                // in the posted form.
                String[] values = new String[8];

                String[] keys = new String[8];

                FetchCachedResponse cachedResponse = new FetchCachedResponse(verifiAccountWithOtp
                        , ApiConstant.LOGIN_WITH_PASS_OR_OTP
                        , false, verifiAccountWithOtp.progressBar);

                keys[DEFAULT_FLAG] = "username";

                // Email logins send the username. Phone logins send the trimmed getPhone() value,
                // not the SMS phone that may be shown on screen.
                values[DEFAULT_FLAG] = verifiAccountWithOtp.patientLogin.getLoginUsingEmail() ? verifiAccountWithOtp.user.getUsername() : verifiAccountWithOtp.user.getPhone().trim();

                keys[1] = "password";
                // The password is sent empty because this request carries the code in the otp
                // field.
                values[1] = "";

                keys[2] = "otp";
                values[2] = DebugLogger.getText(verifiAccountWithOtp.otpEditText);

                keys[3] = "deviceId";

                values[3] = Utils.getDeviceID(verifiAccountWithOtp);

                keys[4] = "appVersion";
                values[4] = Utils.getAppVersionName(verifiAccountWithOtp);
                keys[5] = "deviceName";

                values[5] = ApiConstant.DEVICE_NAME;
                keys[6] = "deviceType";
                values[6] = ApiConstant.DEVICE_TYPE;

                keys[7] = "organizationId";

                values[7] = verifiAccountWithOtp.user.getOrganization().getId();
                // The loop advances only by the index that appendLogAndAdvance returns, called
                // with step 1, so reaching 8 depends on that return.
                for (int index = DEFAULT_FLAG; index < 8; ) {
                    // the OTP itself is masked in the log
                    String loggedValue = "otp".equals(keys[index]) ? "******" : values[index];
                    index = LogBuilderHelper.appendLogAndAdvance(StringBuilders.startingWith("01Dec2017 Name ").append(keys[index]).append(" VAlue "), loggedValue, "VALUE", index, 1);
                }
                // The reply goes to VerifyAccountCachedResponseListener, which holds this
                // activity.
                cachedResponse.postResponse(keys, values, DEFAULT_FLAG, new VerifyAccountCachedResponseListener(verifiAccountWithOtp));
            }
            return;

        }
    }
}
