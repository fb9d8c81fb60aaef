/*
 * Takes a row tap in an AppDropDownDialog, passes the model at that position to the dialog's
 * callback, and then dismisses the dialog.
 */
package com.privonex.health.hppatient.customview.dropdown;

import android.view.View;
import android.widget.AdapterView;

public final class AppDropDownDialogItemClickListener implements AdapterView.OnItemClickListener {

    public final AppDropDownDialog dialog;
    public AppDropDownDialogItemClickListener(AppDropDownDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The tapped position is used directly as an index into models, so the rows must be in the
        // same order as models.
        dialog.callback.positiveClicked(dialog.models.get(position));
        dialog.dismiss();
    }
}
