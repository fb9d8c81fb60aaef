package com.privonex.health.hppatient.customview.edittext.floating_edittext;

import android.content.Context;
import android.util.AttributeSet;

import com.privonex.health.hppatient.customview.edittext.BaseFloatingEditText;

/**
 * Text field (line style) with a floating label (android:hint) and an error line: setValidateResult(false,
 * message) shows the message under the field, setValidateResult(true, ...) clears it. Typing
 * clears a shown error.
 */
public class FloatingLineEditText extends BaseFloatingEditText {

    public FloatingLineEditText(Context context) {
        this(context, null);
    }

    public FloatingLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
