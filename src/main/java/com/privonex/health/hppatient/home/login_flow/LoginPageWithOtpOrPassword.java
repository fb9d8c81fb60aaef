/*
 * Signs in a chosen account with either its password or a one-time code. submit posts the username
 * with the field's text in the password or otp slot, depending on loginSucceeded, and
 * LoginCachedResponseListener receives the answer. check2FA parses responseJson, so that field
 * must hold the latest login body before it is called; users not taken by two-factor go on to
 * parseApiResponse, which saves the session details and opens the terms screen or home. The
 * forgot-password screen is started with request code 1999, and its success closes this screen
 * too.
 */
package com.privonex.health.hppatient.home.login_flow;

import app.consultation.BackActionBarListener;
import app.login.listeners.LoginCachedResponseListener;
import app.login.listeners.LoginPasswordServiceListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sign in to a verified account chosen on ChooseAccountActivity (extras "USERAUTH" and "USER"):
 * with its password, or with a one-time code sent on request.
 */
public class LoginPageWithOtpOrPassword extends BaseActivity {

    public User user;
    public PatientLogin patientLogin;

    public FloatingEditText loginField;
    public RipplesButton signinButton;
    public TextViewBase sendCodeText;
    public TextViewBase forgotPasswordText;
    public View progressBar;

    /**
     * Set when the server has sent a one-time code; from then on the field is read as that code
     * instead of the password.
     */
    public boolean loginSucceeded = false;
    /**
     * Set when the last request could not reach the server; the next submit may go out.
     */
    public boolean loginFailed = false;
    /**
     * The live body of the last login request, read by check2FA and parseApiResponse.
     */
    public String responseJson;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_login_page_with_otp_or_password;
    }

    @Override
    public final String getActivityId() {
        return "LoginPageWithOtpOrPassword";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same progress view is passed to the login request in submit.
        progressBar = BackActionBarListener.setUp(this, R.string.signin_title).getProgressBar();
        setProgressViewLayout(progressBar);

        Intent intent = getIntent();
        // Without these extras user and patientLogin stay null and the reads of user below throw,
        // so callers must send both.
        if (intent != null && intent.getExtras() != null) {
            patientLogin = (PatientLogin) intent.getExtras().getSerializable("USERAUTH");
            user = (User) intent.getExtras().getSerializable("USER");
        }
        MediumTextViewSecondary titleText = (MediumTextViewSecondary) findViewById(R.id.inFoTextTitle);
        MediumTextViewSecondary userNameText = (MediumTextViewSecondary) findViewById(R.id.mobileNumberText);
        CachedImageView providerIconView = (CachedImageView) findViewById(R.id.imageViewProviderIcon);
        loginField = (FloatingEditText) findViewById(R.id.editTextPasswordOrOtp);
        signinButton = (RipplesButton) findViewById(R.id.signinButton);
        sendCodeText = (TextViewBase) findViewById(R.id.loginWithOtp);
        forgotPasswordText = (TextViewBase) findViewById(R.id.forgotPassword);
        // The field starts masked like a password; the same field later takes the one-time code.
        loginField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        titleText.setText(user.getOrganization().getName());
        userNameText.setText(loginName());
        providerIconView.setLoadingAndErrorImage(R.drawable.loading, R.drawable.cc_login_hospital_avatar_icon);
        providerIconView.loadImageFromUrl(user.getOrganization().getLogo(), 1);

        signinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        sendCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server's answer to the resend goes to a LoginPasswordServiceListener built
                // with this screen.
                LoginService.resendVerifyPhoneOTP(patientLogin, user, LoginPageWithOtpOrPassword.this, "login",
                        new LoginPasswordServiceListener(LoginPageWithOtpOrPassword.this));
            }
        });
        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent forgot = new Intent(LoginPageWithOtpOrPassword.this, ForgotPasswordActivity.class);
                forgot.putExtra("USER", user);
                forgot.putExtra("USERAUTH", patientLogin);
                // 1999 is the request code that onActivityResult checks.
                startActivityForResult(forgot, 1999);
            }
        });
    }

    /** The e-mail for e-mail logins, else the trimmed phone. */
    public final String loginName() {
        // An e-mail account posts its username and a phone account its phone, both trimmed.
        return (patientLogin.getLoginUsingEmail() ? user.getUsername() : user.getPhone()).trim();
    }

    /**
     * Posts the password, or the one-time code once one was sent; an empty field is refused.
     */
    public final void submit() {
        // Trimmed, so spaces at either end of a password are not sent.
        String secret = loginField.getText().toString().trim();
        if (secret.isEmpty()) {
            // The message asks for the code once one was sent, otherwise it is the mandatory-field
            // text.
            loginField.setValidateResult(false, getString(loginSucceeded ? R.string.login_please_enter_otp : R.string.error_mandatory_field_missing));
            return;
        }
        // Cleared before each attempt, so an earlier failure does not carry over.
        loginFailed = false;
        String[] keys = {"username", "password", "otp", "deviceId", "appVersion", "deviceName", "deviceType", "organizationId"};
        // Values pair with keys by index. Before a code is sent, a field holding "x1" posts
        // password "x1" and otp ""; afterwards the same text goes as otp with password empty.
        String[] values = {loginName(), loginSucceeded ? "" : secret, loginSucceeded ? secret : "",
                Utils.getDeviceID(this), Utils.getAppVersionName(this), ApiConstant.DEVICE_NAME, ApiConstant.DEVICE_TYPE,
                user.getOrganization().getId()};
        new FetchCachedResponse(this, ApiConstant.LOGIN_WITH_PASS_OR_OTP, false, progressBar)
                .postResponse(keys, values, 0, new LoginCachedResponseListener(this));
    }

    // Two-factor users are taken over by the 2FA screen; everyone else finishes the login.
    public void check2FA() {
        try {
            // Any parse failure, including one thrown from parseApiResponse, ends in the catch and
            // leaves the screen as it is.
            PatientLogin loginApiResponse = AppController.getObjectMapper().readValue(responseJson, PatientLogin.class);
            if (loginApiResponse.getStatus()) {
                if (!Utils.isTwoFactorAuthentication(this, loginApiResponse)) {
                    parseApiResponse(loginApiResponse);
                }
            } else {
                // A false status shows the server's error both under the field and as a toast.
                loginField.setValidateResult(false, loginApiResponse.getErr());
                Utils.showToast(this, loginApiResponse.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the signed-in user and organisation, then opens the terms (not yet agreed) or home.
     */
    public final void parseApiResponse(PatientLogin loginApiResponse) throws Exception {
        // Without a user in the response nothing is stored and the screen stays open.
        if (loginApiResponse.getUserAuth() == null || loginApiResponse.getUserAuth().getUser() == null) {
            return;
        }
        // Each value is saved only when present, so a missing one keeps whatever the preference
        // held before.
        if (loginApiResponse.getAuthToken() != null) {
            if (loginApiResponse.getUserAuth().getUser().getId() != null) {
                AppPreference.setUserId(loginApiResponse.getUserAuth().getUser().getId(), this);
            }
            if (loginApiResponse.getUserAuth().getUser().getFullName() != null) {
                AppPreference.setPrimaryUserFullName(loginApiResponse.getUserAuth().getUser().getFullName(), this);
            }
            if (loginApiResponse.getUserAuth().getUser().getNodeId() != null) {
                AppPreference.setUserNodeId(loginApiResponse.getUserAuth().getUser().getNodeId(), this);
            }
            if (loginApiResponse.getOrgUuid() != null) {
                AppPreference.setOrganizationUUId(loginApiResponse.getOrgUuid(), this);
            }
        }
        if (loginApiResponse.getOrganization() != null) {
            AppPreference.setTerms(loginApiResponse.getOrganization().getTerms(), this);
            // The id, adherence flag and name come from the user passed in the intent, while the
            // terms and orgUuid come from the response; the adherence flag is stored as text by
            // concatenation.
            AppPreference.setOrganizationId(user.getOrganization().getId(), this);
            AppPreference.setOrganizationUUId(loginApiResponse.getOrgUuid(), this);
            AppPreference.setHasAdherence(user.getOrganization().getHasAdherence() + "", this);
            AppPreference.setOrganizationName(this, user.getOrganization().getName());
        }
        // Reads the first patient of the raw body; an absent or empty array throws, which check2FA
        // catches.
        JSONArray patientArray = new JSONObject(responseJson).getJSONArray("patient");
        JSONObject patientsData = patientArray.getJSONObject(0);
        AppPreference.setUserUUId(patientsData.getString("uuid"), this);
        AppPreference.savePRIMARY_PID(this, patientsData.getString("uuid"));
        // When the terms are not yet agreed, the token is handed only to the terms screen and not
        // stored; otherwise it is saved, then analytics and home follow.
        if (Utils.checkHasOrNull(patientsData, "isAgreedtoterms") && patientsData.getString("isAgreedtoterms").equals("0")) {
            Intent intent = new Intent(AppController.getAppContext(), ContinuousCareTerms.class);
            intent.putExtra("token", loginApiResponse.getAuthToken());
            startActivity(intent);
            // RESULT_OK tells the opening screen the login went through, on both exits.
            setResult(RESULT_OK);
            finish();
            return;
        }
        AppPreference.setAuthToken(loginApiResponse.getAuthToken(), this);
        AppPreference.savePRIMARY_TOKEN(this, loginApiResponse.getAuthToken());
        setUpUserDetailsForAnalyticsFromSharedPreference();
        track(AnalyticsEvents.EVENT_LOGIN);
        setResult(RESULT_OK);
        startActivity(new Intent(this, ContinuousCareHome.class));
        finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished password reset signed the user in, so this page closes as well.
        if (requestCode == 1999 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
