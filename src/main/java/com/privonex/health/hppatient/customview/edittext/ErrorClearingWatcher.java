/*
 * A TextWatcher tied to one TextInputLayout that hides its error line when the user types;
 * BaseFloatingEditText attaches one to each field.
 */
package com.privonex.health.hppatient.customview.edittext;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Clears the error of a text field as soon as the user types.
 */
public final class ErrorClearingWatcher implements TextWatcher {
    public final TextInputLayout layout;

    public ErrorClearingWatcher(TextInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count > 0 means characters were inserted, so pure deletions such as backspacing keep the
        // error shown.
        if (count > 0 && layout.getError() != null) {
            layout.setError(null);
            layout.setErrorEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
