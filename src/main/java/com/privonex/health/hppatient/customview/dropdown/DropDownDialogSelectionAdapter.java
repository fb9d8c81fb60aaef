/*
 * Adapts DropDownDialog button callbacks to a DropDownView.OnItemSelectedListener. A chosen model
 * is forwarded unchanged, with no null check and no error clearing, and a negative click does
 * nothing.
 */
package com.privonex.health.hppatient.customview.dropdown;

import com.privonex.health.hppatient.models.DropDownModel;

public final class DropDownDialogSelectionAdapter implements DropDownDialog.OnBttonClickListener {
    public final DropDownView.OnItemSelectedListener listener;

    public DropDownDialogSelectionAdapter(DropDownView.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void negativeClicked() {
    }

    @Override
    public final void positiveClicked(DropDownModel image) {

        this.listener.OnItemSelected(image);
    }
}
