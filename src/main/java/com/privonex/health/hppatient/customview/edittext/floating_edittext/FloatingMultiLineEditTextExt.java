package com.privonex.health.hppatient.customview.edittext.floating_edittext;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;
import com.privonex.health.hppatient.customview.edittext.BaseFloatingEditText;

/**
 * Multi-line text field with a floating label (android:hint) and an error line: setValidateResult(false,
 * message) shows the message under the field, setValidateResult(true, ...) clears it. Typing
 * clears a shown error.
 */
public class FloatingMultiLineEditTextExt extends BaseFloatingEditText {

    public FloatingMultiLineEditTextExt(Context context) {
        this(context, null);
    }

    public FloatingMultiLineEditTextExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setUpEditText(TextInputEditText editText) {
        editText.setSingleLine(false);
        editText.setMinLines(2);
    }
}
