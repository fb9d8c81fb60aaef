package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.view.View;

import dialogs.CancelDismissListener;

/**
 * Asks to confirm a delete or cancel ("Delete X?"); OK passes the typed reason (may be empty) to
 * the listener and closes, Cancel only closes.
 */
public class CancelDialog extends NoteDialogBase {

    public OnSaveListener saveListener;

    public CancelDialog(Activity activity, String message, OnSaveListener saveListener) {
        super(activity);
        this.saveListener = saveListener;
        messageView.setText(message);
        noteEditText.setVisibility(View.GONE);
        cancelButton.setOnClickListener(new CancelDismissListener(this));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelDialog.this.saveListener.saveClicked(noteEditText.getText().toString());
                dismiss();
            }
        });
    }

    public interface OnSaveListener {
        void saveClicked(String text);
    }
}
