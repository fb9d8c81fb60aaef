/*
 * Turns a tap on the specialization list into a callback on the dialog's listener, giving the
 * tapped item's name and id, and then closes the dialog.
 */
package com.privonex.health.hppatient.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hands the tapped specialization (name and id) to the dialog's listener, then closes.
 */
public final class SpecializationItemClickListener implements AdapterView.OnItemClickListener {
    public final DoctorsSpecializationDialog dialog;

    public SpecializationItemClickListener(DoctorsSpecializationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes dialog.items directly, so that list must be in the same order
        // as the rows the list view shows.
        DoctorsSpecializationDialog.SpecializationItem item = dialog.items.get(position);
        if (dialog.clickListener != null) {
            dialog.clickListener.positiveClicked(item.name, item.getId());
        }
        // The dialog is dismissed even when no clickListener is set, so a tap always closes it.
        dialog.dismiss();
    }
}
