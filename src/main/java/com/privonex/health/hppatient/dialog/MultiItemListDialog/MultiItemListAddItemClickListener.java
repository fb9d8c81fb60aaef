/*
 * Click handler for the multi-item list dialog's add button. It forwards the click to the dialog's
 * DialogAdapter, if there is one, and then closes the dialog.
 */
package com.privonex.health.hppatient.dialog.MultiItemListDialog;

import android.view.View;

public final class MultiItemListAddItemClickListener implements View.OnClickListener {

    public final MultiItemListDialog dialog;

    public MultiItemListAddItemClickListener(MultiItemListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        MultiItemListDialog.DialogAdapter adapter = dialog.adapter;
        if(adapter != null) {
            adapter.onAddItemClicked();
        }
        // isShowing guards dismiss, so nothing happens here if onAddItemClicked or anything else
        // has already closed the dialog.
        if(dialog.isShowing())
            dialog.dismiss();
    }
}
