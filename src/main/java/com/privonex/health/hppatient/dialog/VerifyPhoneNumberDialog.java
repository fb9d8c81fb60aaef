/*
 * Shows the phone number in a title-less dialog with two buttons. The positive button is handled
 * by VerifyPhoneNumberPositiveClickListener, which is given this dialog. The negative button tells
 * the listener and then closes.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.privonex.health.hppatient.R;

/**
 * Asks the user to confirm the phone number a verification code will be sent to before signing
 * up; "edit" goes back to the number.
 */
public class VerifyPhoneNumberDialog extends Dialog {

    public final Activity activity;
    public final String phoneNumber;
    public final OnBttonClickListener listener;

    public VerifyPhoneNumberDialog(Activity activity, String phoneNumber, OnBttonClickListener listener) {
        super(activity);
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.listener = listener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only takes effect before any content is set, so it has to come
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_verify_phone_number);
        ((TextView) findViewById(R.id.textPhoneNumber)).setText(phoneNumber);
        // The positive action lives in its own listener class; it receives the whole dialog so it
        // can reach phoneNumber, listener and dismiss.
        findViewById(R.id.buttonPositive).setOnClickListener(new VerifyPhoneNumberPositiveClickListener(this));
        findViewById(R.id.buttonNegative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs negativeClicked before dismiss, so the caller can react while the dialog is
                // still showing.
                listener.negativeClicked();
                dismiss();
            }
        });
    }

    public interface OnBttonClickListener {
        void positiveClicked();

        void negativeClicked();
    }
}
