/*
 * Save handler for RecommendDialog. It passes the note field's current text to saveListener, then
 * dismisses the dialog.
 */
package com.privonex.health.hppatient.dialog;

import android.view.View;

public final class RecommendClickListener implements View.OnClickListener {
    public final RecommendDialog dialog;

    public RecommendClickListener(RecommendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The text is read at click time, so an empty field sends an empty string.
        dialog.saveListener.saveClicked(dialog.noteEditText.getText().toString());
        dialog.dismiss();
    }
}
