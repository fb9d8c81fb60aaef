/*
 * Activity where a signed-in account verifies its phone number with a code. onCreate reads the
 * number and the user id from the intent, shows the number, and wires the verify and resend
 * buttons. Both actions post through FetchCachedResponse with the activity's progress view and
 * hand this activity to their response listeners. They also share the canResend flag, so a request
 * of either kind blocks both buttons.
 */
package com.privonex.health.hppatient.home;

import android.os.Bundle;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Utils;

import app.consultation.BackActionBarListener;
import app.signup.callbacks.MobileVerifyCodeResponseListener;
import app.signup.callbacks.MobileVerifyResponseListener;

/**
 * Verify the phone number of a signed-in account with the code sent to it by SMS (extras
 * "MOBILENO", "USERID"); the code can be sent again.
 */
public class ContinuousCareMobileNoVerification extends BaseActivity {

    public BaseActivity activity;
    public String mobileNumber = "";
    public String userId = "";
    /** Cleared while a verify or resend request is under way. */
    public boolean canResend = true;
    public MediumTextViewSecondary mobileNoField;
    public FloatingEditText codeField;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_mobile_no_verification;
    }

    @Override
    public String getActivityId() {
        return "ContinuousCareMobileNoVerification";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The action bar setup returns the bar whose progress bar becomes the progress view that
        // both requests use.
        setProgressViewLayout(BackActionBarListener.setUp(this, R.string.signin_title).getProgressBar());
        // Missing extras leave the "" defaults, so no field is null when the requests are built.
        if (getIntent().getStringExtra("MOBILENO") != null) {
            mobileNumber = getIntent().getStringExtra("MOBILENO");
        }
        if (getIntent().getStringExtra("USERID") != null) {
            userId = getIntent().getStringExtra("USERID");
        }
        mobileNoField = (MediumTextViewSecondary) findViewById(R.id.mobileNumberText);
        codeField = (FloatingEditText) findViewById(R.id.editTextOtp);
        mobileNoField.setText(mobileNumber);
        ((RipplesButton) findViewById(R.id.signinButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCode();
            }
        });
        ((TextViewBase) findViewById(R.id.resendOtp)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendCode();
            }
        });
    }

    public final void verifyCode() {
        // Trimmed, so a code made only of spaces counts as empty.
        String code = codeField.getText().trim();
        // Checked before canResend, so an empty field always gets the error message, even while a
        // request is pending.
        if (code.isEmpty()) {
            codeField.setValidateResult(false, getString(R.string.login_please_enter_otp));
            return;
        }
        if (!canResend) {
            return;
        }
        // Cleared before posting, so a double tap cannot send the code twice.
        canResend = false;
        // Keys and values are matched by index: deviceId with the device id, otp with the trimmed
        // code, and userId with the id from the intent.
        new FetchCachedResponse(this, ApiConstant.VERIFYPHONE, false, getProgressViewLayout())
                .postResponse(new String[]{"deviceId", "otp", "userId"}, new String[]{Utils.getDeviceID(this), code, userId},
                        0, new MobileVerifyCodeResponseListener(this));
    }

    public final void resendCode() {
        // A resend blocked here does nothing and shows no message.
        if (!canResend) {
            return;
        }
        canResend = false;
        // Only the user id is sent; the listener receives this activity to handle the answer.
        new FetchCachedResponse(this, ApiConstant.RESEND_VERIFICATION_NO, false, getProgressViewLayout())
                .postResponse(new String[]{"userId"}, new String[]{userId}, 0, new MobileVerifyResponseListener(this));
    }
}
