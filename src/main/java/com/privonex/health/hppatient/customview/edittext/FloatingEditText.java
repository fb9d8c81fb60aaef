package com.privonex.health.hppatient.customview.edittext;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Text field with a floating label (android:hint) and an error line: setValidateResult(false,
 * message) shows the message under the field, setValidateResult(true, ...) clears it. Typing
 * clears a shown error.
 */
public class FloatingEditText extends BaseFloatingEditText {

    public boolean verified;

    public FloatingEditText(Context context) {
        this(context, null);
    }

    public FloatingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The text typed, as callers compare fields by it (e.g. the password and its confirmation). */
    @Override
    public String toString() {
        return getText();
    }

    /**
     * false shows the message as the field's error; true clears the error.
     */
    @Override
    public void setValidateResult(boolean valid, String message) {
        verified = valid;
        super.setValidateResult(valid, message);
    }

    /**
     * true once setValidateResult last passed (e.g. the server accepted the number).
     */
    public boolean isVerified() {
        return verified;
    }

    /**
     * The error shown by setValidateResult (null when none).
     */
    public String getValidateMessage() {
        return textInputLayout.getError() == null ? null : textInputLayout.getError().toString();
    }

    public TextInputLayout getTextInputLayout() {
        return textInputLayout;
    }
}
