package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;

import dialogs.CountdownTask;
import dialogs.ResendCodeClickListener;
import dialogs.VerifyOtpClickListener;

/**
 * Enter the code sent by SMS after sign-up, with a ten-minute countdown and a resend link. The
 * listener hears the verified code (positiveClicked) or the cancel (negativeClicked).
 */
public class SmsVerificationDialog extends Dialog {

    public final Activity activity;
    public final String userId;
    public final OnBttonClickListener listener;
    /** The same listener, told of the verified code. */
    public final OnBttonClickListener verificationListener;

    public FloatingEditText otpEditText;
    public TextView timerText;
    public ProgressBar progressBar;
    public boolean canResend = true;
    /** Set once the code is accepted; stops the countdown. */
    public boolean verified = false;
    public boolean cancelled = false;

    public SmsVerificationDialog(Activity activity, String userId, OnBttonClickListener listener) {
        super(activity);
        this.activity = activity;
        this.userId = userId;
        this.listener = listener;
        this.verificationListener = listener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sms_verification);
        setCancelable(false);
        otpEditText = (FloatingEditText) findViewById(R.id.editTextOtp);
        timerText = (TextView) findViewById(R.id.textTimer);
        progressBar = (ProgressBar) findViewById(R.id.progressTimer);
        progressBar.setMax(100);
        findViewById(R.id.buttonVerify).setOnClickListener(new VerifyOtpClickListener(this));
        findViewById(R.id.textResend).setOnClickListener(new ResendCodeClickListener(this));
        findViewById(R.id.buttonCancel).setOnClickListener(new SmsVerificationClickListener(this));
        new CountdownTask(this).execute();
    }

    @Override
    public void dismiss() {
        // A dismissed dialog stops its countdown too.
        verified = true;
        super.dismiss();
    }

    public interface OnBttonClickListener {
        void positiveClicked(String otp);

        void negativeClicked();
    }
}
