/*
 * Builds a permission notice on top of NoteDialogBase by reusing its title, message and buttons.
 * It hides the note field, relabels the OK button as Settings, and routes both buttons to a
 * two-method listener.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.view.View;

import com.privonex.health.hppatient.R;

/**
 * Explains why a permission is needed; the positive button (Settings) lets the listener open the
 * app's settings, the negative one only closes.
 */
public class UserPermissionDialog extends NoteDialogBase {

    public OnBttonClickListener listener;

    public UserPermissionDialog(Activity activity, String message, OnBttonClickListener listener) {
        // The base constructor must run first, because titleView, messageView, noteEditText,
        // okButton and cancelButton are used right after it.
        super(activity);
        this.listener = listener;
        titleView.setText(R.string.widgets_permission_needed);
        messageView.setText(message);
        // This dialog only explains; it takes no text input, so the note field inherited from the
        // base is removed from the layout.
        noteEditText.setVisibility(View.GONE);
        okButton.setText(R.string.widgets_settings);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the click happens, so a listener assigned after
                // construction is the one that gets called; the listener is told before the dialog
                // closes.
                UserPermissionDialog.this.listener.negativeClicked();
                dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as cancel: the listener hears positiveClicked first, then the dialog
                // dismisses itself.
                UserPermissionDialog.this.listener.positiveClicked();
                dismiss();
            }
        });
    }

    public interface OnBttonClickListener {
        void positiveClicked();

        void negativeClicked();
    }
}
