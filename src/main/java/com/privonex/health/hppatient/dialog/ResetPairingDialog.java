/*
 * Reuses the note dialog layout with the note field hidden, leaving a title, a message and two
 * buttons. Cancel and OK are handled by listener objects that receive this dialog and reach the
 * stored listener through it.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.view.View;

import com.privonex.health.hppatient.R;

import dialogs.ResetPairingDismissListener;

/**
 * Asks to reset the pairing of a device; OK clears the stored PIN and tells the listener.
 */
public class ResetPairingDialog extends NoteDialogBase {

    /**
     * The same Activity that the base class keeps in its activity field.
     */
    public Activity context;
    public OnSaveListener saveListener;

    public ResetPairingDialog(Activity context, OnSaveListener saveListener) {
        super(context);
        this.context = context;
        this.saveListener = saveListener;
        titleView.setText(R.string.widgets_reset_pairing);
        noteEditText.setVisibility(View.GONE);
        cancelButton.setOnClickListener(new ResetPairingDismissListener(this));
        okButton.setOnClickListener(new ResetPairingClickListener(this));
    }

    /**
     * Takes a string even though this dialog shows no note field. What is passed is decided by
     * ResetPairingClickListener.
     */
    public interface OnSaveListener {
        void saveClicked(String text);
    }
}
