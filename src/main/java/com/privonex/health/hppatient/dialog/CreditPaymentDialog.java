package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.view.View;

import dialogs.CreditPaymentDismissListener;

/**
 * Shows a message about the patient's credits (e.g. after a payment); OK closes it.
 */
public class CreditPaymentDialog extends NoteDialogBase {

    public CreditPaymentDialog(Activity activity, String title, String message) {
        super(activity);
        titleView.setText(title);
        messageView.setText(message);
        noteEditText.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        okButton.setOnClickListener(new CreditPaymentDismissListener(this));
    }
}
