/*
 * Shows a message string as formatted HTML in a title-less dialog. A close button is wired to
 * WelcomeDialogCloseListener.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.TextView;

import com.privonex.health.hppatient.R;

import dialogs.WelcomeDialogCloseListener;

/**
 * The organisation's welcome (introductory) note, shown over the sign-up and family screens.
 */
public class WelcomeMsgDialog extends Dialog {

    public final String message;

    public WelcomeMsgDialog(Activity activity, String message) {
        super(activity);
        this.message = message;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; the window feature cannot be changed once content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_welcome_msg);
        ((TextView) findViewById(R.id.textMessage)).setText(Html.fromHtml(message == null ? "" : message));
        // Closing is handled by WelcomeDialogCloseListener, which is given this dialog.
        findViewById(R.id.buttonClose).setOnClickListener(new WelcomeDialogCloseListener(this));
    }
}
