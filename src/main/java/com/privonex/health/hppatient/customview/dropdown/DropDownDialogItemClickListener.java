/*
 * Handles a row tap in a DropDownDialog by passing the model at that position to the dialog's
 * callback and then dismissing the dialog, so the callback runs before the dialog closes.
 */
package com.privonex.health.hppatient.customview.dropdown;

import android.view.View;
import android.widget.AdapterView;

public final class DropDownDialogItemClickListener implements AdapterView.OnItemClickListener {

    public final DropDownDialog dialog;
    public DropDownDialogItemClickListener(DropDownDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        dialog.callback.positiveClicked(dialog.models.get(position));
        dialog.dismiss();
    }
}
