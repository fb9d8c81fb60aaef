package com.privonex.health.hppatient.customview.edittext;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Number field (digits and a decimal point) with a floating label and an error line:
 * setValidateResult(false, message) shows the message, setValidateResult(true, ...) clears it.
 * Typing clears a shown error.
 */
public class NumericEditText extends BaseFloatingEditText {

    public NumericEditText(Context context) {
        this(context, null);
    }

    public NumericEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setUpEditText(TextInputEditText editText) {
        super.setUpEditText(editText);
        editText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }
}
