/*
 * Closes a CalteVanDialog after a row tap. It first hands the model at the tapped position to the
 * dialog's callback, so the callback runs while the dialog is still showing.
 */
package com.privonex.health.hppatient.customview.dropdown;

import android.view.View;
import android.widget.AdapterView;

public final class CalteVanDialogItemClickListener implements AdapterView.OnItemClickListener {

    public final CalteVanDialog dialog;
    public CalteVanDialogItemClickListener(CalteVanDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        dialog.callback.positiveClicked(dialog.models.get(position));
        dialog.dismiss();
    }
}
