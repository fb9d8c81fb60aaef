/*
 * Reuses the NoteDialogBase layout to cancel a consultation: the constructor sets the title and
 * the reason hint, then wires Cancel to ConsultationCancelDismissListener and OK to the save
 * listener.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.view.View;

import com.privonex.health.hppatient.R;

import dialogs.ConsultationCancelDismissListener;

/**
 * Cancels a consultation: the user may type a reason; OK passes it to the listener and closes,
 * Cancel only closes.
 */
public class ConsultationCancelDialog extends NoteDialogBase {

    public OnSaveListener saveListener;

    public ConsultationCancelDialog(Activity activity, OnSaveListener saveListener) {
        super(activity);
        this.saveListener = saveListener;
        titleView.setText(R.string.widgets_cancel_consultation);
        noteEditText.setHint(R.string.widgets_reason);
        cancelButton.setOnClickListener(new ConsultationCancelDismissListener(this));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at the moment OK is pressed, so an untouched field gives an
                // empty string.
                ConsultationCancelDialog.this.saveListener.saveClicked(noteEditText.getText().toString());
                // Dismissed after the callback, so the listener runs while the dialog is still
                // shown.
                dismiss();
            }
        });
    }

    public interface OnSaveListener {
        void saveClicked(String note);
    }
}
