package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.view.View;

import dialogs.PairingDialogCloseListener;

/**
 * Shows the pairing state of a device; closing it also closes the screen.
 */
public class PairingDialog extends NoteDialogBase {

    public PairingDialog(Activity activity, String title, String message) {
        super(activity);
        titleView.setText(title);
        messageView.setText(message);
        noteEditText.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        okButton.setOnClickListener(new PairingDialogCloseListener(this));
    }
}
