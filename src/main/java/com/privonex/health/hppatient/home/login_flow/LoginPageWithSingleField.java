/*
 * Takes one user name, an e-mail or phone number, and asks the server which accounts it belongs
 * to. onCreate binds the views and hands this activity to the action bar, submit, register and
 * response listener objects. submit then trims and checks the name, guards against a request
 * already in flight with responseReceived, shows the action bar's progress bar, and posts the name
 * with the app version and device constants to the validation endpoint.
 */
package com.privonex.health.hppatient.home.login_flow;

import android.os.Bundle;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.internet.APIInternetService;
import com.privonex.health.hppatient.managers.utils.Utils;

import app.login.listeners.SingleFieldActionBarListener;
import app.login.listeners.SingleFieldLoginResponseListener;
import app.login.listeners.SingleFieldRegisterClickListener;
import app.login.listeners.SingleFieldSubmitClickListener;

/**
 * Login page: the user gives an e-mail address or phone number, and the server answers with the
 * accounts it belongs to (SingleFieldLoginResponseListener opens the account chooser).
 */
public class LoginPageWithSingleField extends BaseActivity {

    /**
     * These views are found in onCreate and are null before it, so submit must not run earlier.
     */
    public FloatingEditText userNameEditText;
    public RipplesButton signinButton;
    public TextViewBase registerText;
    public View progressBar;

    /**
     * Cleared while a lookup is under way, so a second tap sends nothing.
     */
    public boolean responseReceived = true;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_login_page_with_single_field;
    }

    @Override
    public String getActivityId() {
        return "LoginPageWithSingleField";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userNameEditText = (FloatingEditText) findViewById(R.id.editTextUserName);
        signinButton = (RipplesButton) findViewById(R.id.signinButton);
        registerText = (TextViewBase) findViewById(R.id.registerText);
        CustomActionBar actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        // The progress bar lives in the action bar, not in the layout; it is registered with
        // BaseActivity here, and submit makes it visible directly.
        progressBar = actionBar.getProgressBar();
        setProgressViewLayout(progressBar);
        actionBar.setActionBarTitle(R.string.signin_title);
        actionBar.setOnActionListener(new SingleFieldActionBarListener(this));
        signinButton.setOnClickListener(new SingleFieldSubmitClickListener(this));
        registerText.setOnClickListener(new SingleFieldRegisterClickListener(this));
    }

    /**
     * An empty field is refused; otherwise the server is asked which accounts the name belongs to.
     */
    public void submit() {
        String userName = userNameEditText.getText().toString().trim();
        // This check comes before the in-flight guard, so a blank name gets its error even while a
        // request is pending; because of the trim, a name of only spaces counts as blank.
        if (userName.isEmpty()) {
            userNameEditText.setValidateResult(false, getString(R.string.error_mandatory_field_missing));
            return;
        }
        if (!responseReceived) {
            return;
        }
        // The flag is cleared before the request is built, so further taps return at the guard
        // above until it is set true again.
        responseReceived = false;
        progressBar.setVisibility(View.VISIBLE);
        // Keys and values pair by position: "username" goes with the trimmed name and "deviceType"
        // with DEVICE_TYPE, so both arrays must change together.
        String[] keys = {"username", "appVersion", "deviceName", "deviceType"};
        Object[] values = {userName, Utils.getAppVersionName(this), ApiConstant.DEVICE_NAME, ApiConstant.DEVICE_TYPE};
        new APIInternetService(ApiConstant.PATIENT_VALIDATION_WITH_MOBILE_NUMBER_LOGIN, false, null)
                .CC_API_POST(this, keys, values, 0, new SingleFieldLoginResponseListener(this));
    }
}
