package com.privonex.health.hppatient.customview.edittext.floating_edittext;

import android.content.Context;
import android.util.AttributeSet;

import com.privonex.health.hppatient.customview.edittext.BaseFloatingEditText;

/**
 * Text field with a floating label (android:hint) and an error line: setValidateResult(false,
 * message) shows the message under the field, setValidateResult(true, ...) clears it. Typing
 * clears a shown error.
 */
public class FloatingEditTextExt extends BaseFloatingEditText {

    public FloatingEditTextExt(Context context) {
        this(context, null);
    }

    public FloatingEditTextExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
