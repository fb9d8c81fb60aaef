package com.privonex.health.hppatient.customview.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Clickable text used as the OK / Cancel buttons of the app's dialogs.
 */
public class DialogOkCancelTextView extends AppCompatTextView {

    public DialogOkCancelTextView(Context context) {
        super(context);
    }

    public DialogOkCancelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogOkCancelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
