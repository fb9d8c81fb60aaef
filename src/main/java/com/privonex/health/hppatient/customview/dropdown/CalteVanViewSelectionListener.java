/*
 * Links a CalteVanDialog choice back to its CalteVanView. The chosen model first clears the
 * field's error, since an empty message hides the TextInputLayout error. It is then forwarded to
 * the listener when one was given. A negative click does nothing.
 */
package com.privonex.health.hppatient.customview.dropdown;

import com.privonex.health.hppatient.models.DropDownModel;

public final class CalteVanViewSelectionListener implements CalteVanDialog.OnBttonClickListener {

    public final CalteVanView.OnItemSelectedListener listener;
    public final CalteVanView view;
    public CalteVanViewSelectionListener(CalteVanView view, CalteVanView.OnItemSelectedListener listener) {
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
