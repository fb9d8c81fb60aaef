/*
 * Returns a DropDownDialog choice to its DropDownViewNew. The chosen model clears the field's
 * error, because an empty message hides the TextInputLayout error, and is then passed to the
 * listener when one exists. A negative click is ignored.
 */
package com.privonex.health.hppatient.customview.dropdown;

import com.privonex.health.hppatient.models.DropDownModel;

public final class DropDownViewNewSelectionListener implements DropDownDialog.OnBttonClickListener {

    public final DropDownViewNew.OnItemSelectedListener listener;
    public final DropDownViewNew view;
    public DropDownViewNewSelectionListener(DropDownViewNew view, DropDownViewNew.OnItemSelectedListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public final void negativeClicked() {
    }

    @Override
    public final void positiveClicked(DropDownModel image) {
        view.inputLayout.setError("");
        if (this.listener != null) {
            this.listener.OnItemSelected(image);
        }
    }
}
