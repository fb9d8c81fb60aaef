/*
 * Login screen that sends a username, password and device details to the login endpoint, and skips
 * straight to the home screen when an auth token is already stored. onResume performs that token
 * check every time the screen returns to the front. The login button and the password editor's
 * Done action both lead to validateAndLogin, which checks the username as a phone number or email,
 * requires a password, records analytics, clears canLogin and posts the request. Sign-up and
 * forgot-password links open their own screens after the same READ_PHONE_STATE check.
 */
package com.privonex.health.hppatient.home;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.signup.callbacks.LoginActionBarListener;
import app.signup.callbacks.LoginResponseListener;

import logging.DebugLogger;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

public class ContinuousCareLogin extends BaseActivity {

    public static final int INITIAL_INDEX = 0;
    public FloatingEditText userNameEditText, passwordEditText;
    public SmallTextView forgotPasswordText;
    /**
     * Checked by the login button and by the password editor's Done path.
     */
    public boolean canLogin = true;
    public View progressBar;


    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_cc_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        print.v("VALUE","Error 24Jun2015 onCreate");
        init();
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        progressBar = customActionBar.getProgressBar();
        customActionBar.setOnActionListener(new LoginActionBarListener(this));

    }


    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, including the first and every return from sign-up or forgot
        // password, so any stored non-empty token leads straight to home.
        if(AppPreference.getAuthToken(ContinuousCareLogin.this).length() != 0){
            navigateToHome();
        }
    }

    /**
     * Copies the incoming extras onto the home intent so data given to login is passed on, then
     * finishes so login is not left behind home on the back stack.
     */
    public final void navigateToHome(){
        setUpUserDetailsForAnalyticsFromSharedPreference();
        track(AnalyticsEvents.EVENT_LOGIN);
        Intent i = new Intent(ContinuousCareLogin.this, ContinuousCareHome.class);
        if(getIntent().getExtras() != null) {
            i.putExtras(getIntent().getExtras());
        }
        startActivity(i);
        finish();
    }

    public final void init(){
        // Requested once up front; the result is ignored here and every action checks again before
        // doing anything.
        checkManifestPermition(Manifest.permission.READ_PHONE_STATE);
        passwordEditText = (FloatingEditText) findViewById(R.id.editTextPassword);
        userNameEditText = (FloatingEditText) findViewById(R.id.editTextUserName);
        forgotPasswordText = (SmallTextView) findViewById(R.id.textViewForgotPass);
        final RipplesButton mLogin = (RipplesButton) findViewById(R.id.loginButton);
        mLogin.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(canLogin) {
                    if(checkManifestPermition(Manifest.permission.READ_PHONE_STATE)) {
                        validateAndLogin(ContinuousCareLogin.this);
                    }
                }
            }
        });

        LinkTypeText mSignUP = (LinkTypeText) findViewById(R.id.textViewContinuousCareSignUpButton);
        mSignUP.setOnClickListener(new LinkTypeText.OnClickListener() {
            @Override
            public void onClick(View v) {
                print.v("VALUE","14Feb17  textViewContinuousCareSignUpButton ");
                if(checkManifestPermition(Manifest.permission.READ_PHONE_STATE)) {
                    Intent signUP = new Intent(ContinuousCareLogin.this, ContinuousCareSignUpMoreField.class);
                    startActivity(signUP);
                    setMixPanelEntry(new String [][]{{"type",getResources().getString(R.string.Clicked_register_button_from_login_screen)}});
                }
            }
        });

        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkManifestPermition(Manifest.permission.READ_PHONE_STATE)) {
                    String[][] analyticsProperties = {{"type", getResources().getString(R.string.Clicked_forgot_password_link_from_login_screen)}};
                    setMixPanelEntry(analyticsProperties);
                    Intent forgotPasswordIntent = new Intent(ContinuousCareLogin.this, ContinuousCareForgotPassword.class);
                    startActivity(forgotPasswordIntent);
                }
            }
        });

        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {


            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on a hardware Enter key event or the IME Done action; returning false
                // keeps the editor's default handling.
                if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    if(canLogin && checkManifestPermition(Manifest.permission.READ_PHONE_STATE)) {
                        validateAndLogin(ContinuousCareLogin.this);
                    }
                }
                return false;
            }
        });
    }


    ///////////////////////////////// Login //////////////////////

    public static void validateAndLogin(final ContinuousCareLogin activity) {

        if (Utils.textIsEmpty(activity.userNameEditText)) {
            activity.userNameEditText.setValidateResult(false, activity.getResources().getString(R.string.error_text_mandatory_field));
            return;
        }else {

            // The numeric test uses the trimmed text but validatePhoneNumber gets the untrimmed
            // text, so " 9876543210 " passes the first test and is validated with its spaces still
            // in place.
            if(Utils.isOnlyNumerics(activity.userNameEditText.getText().toString().trim())) {
                if(!(Utils.validatePhoneNumber(activity.userNameEditText.getText().toString()))){
                    activity.userNameEditText.setValidateResult(false, activity.getResources().getString(R.string.error_text_pnone_no_error));
                    return;
                }
            }else if(!(Utils.isValidMail(activity.userNameEditText.getText().toString().trim()))) {
                activity.userNameEditText.setValidateResult(false, activity.getResources().getString(R.string.error_text_email_error));
                return;
            }

            // Reached only when the username is valid; an empty password shows its own error on
            // the password field instead.
            if (!Utils.textIsEmpty(activity.passwordEditText)) {
                activity.setMixPanelEntry(new String [][]{{"type",activity.getResources().getString(R.string.Clicked_login_submit_button)}});
                // The entered username is sent as an analytics property on the button-click event.
                activity.trackWithProperties( AnalyticsEvents.EVENT_LOGIN_BUTTON_CLICKED)
                        .put(AnalyticsProperties.PROPERTY_USERNAME, activity.userNameEditText.getText().toString()).track();
                // Cleared before posting, so neither entry path can start another request; nothing
                // in this class sets it back.
                activity.canLogin = false;
                print.v("VALUE","Error 24Jun2015 callLogin");
                FetchCachedResponse responseManager = new FetchCachedResponse(activity,ApiConstant.LOGIN, false,activity.progressBar);
                // Six keys paired by index with the six values below; the last two are fixed
                // constants, not read from the device.
                String[] keys = {"username", "password", "deviceId", "appVersion","deviceName","deviceType"};
                String[] values = {DebugLogger.getText(activity.userNameEditText), DebugLogger.getText(activity.passwordEditText), Utils.getDeviceID(activity),

                        Utils.getAppVersionName(activity), ApiConstant.DEVICE_NAME,  ApiConstant.DEVICE_TYPE};
                // Logs only the key names, never the values being sent.
                for (int i=0 ;i<keys.length;i++){
                    print.e("VALUE","23Jan2015 Name "+keys[i]);
                }
                responseManager.postResponse(keys, values, 0, new LoginResponseListener(activity));
            } else {
                activity.passwordEditText.setValidateResult(false, activity.getResources().getString(R.string.error_text_password_error_empty));
            }
        }
    }




    @Override
    public final String getActivityId() {
        return "ContinuousCareLogin";
    }
}
