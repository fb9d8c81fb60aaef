package com.privonex.health.hppatient.dialog;

import android.app.Activity;

import com.privonex.health.hppatient.R;

import dialogs.RecommendDismissListener;

/**
 * Recommends a post: the user adds a note; OK passes it to the listener and closes.
 */
public class RecommendDialog extends NoteDialogBase {

    public OnSaveListener saveListener;

    public RecommendDialog(Activity activity, OnSaveListener saveListener) {
        super(activity);
        this.saveListener = saveListener;
        titleView.setText(R.string.widgets_recommend);
        noteEditText.setHint(R.string.widgets_notes);
        cancelButton.setOnClickListener(new RecommendDismissListener(this));
        okButton.setOnClickListener(new RecommendClickListener(this));
    }

    public interface OnSaveListener {
        void saveClicked(String text);
    }
}
