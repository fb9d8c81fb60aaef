package com.privonex.health.hppatient.customview.checkbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * The app's check box (check mark with its label); a click toggles it.
 */
public class CompoundCheckBox extends AppCompatCheckBox {

    public CompoundCheckBox(Context context) {
        super(context);
    }

    public CompoundCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompoundCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Click listener of the check box; the same as View.OnClickListener.
     */
    public interface OnClickListener extends View.OnClickListener {
    }
}
