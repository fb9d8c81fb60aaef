/*
 * Adds a listener to SwitchCompat that hears only toggles and reports the new checked state after
 * the flip.
 */
package com.privonex.health.hppatient.customview.switchview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On/off switch. A toggle by the user calls the OnCheckListener; setChecked from code does not.
 */
public class Switch extends SwitchCompat {

    public OnCheckListener onCheckListener;

    public Switch(Context context) {
        super(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener; null stops the callbacks.
     */
    public void setOncheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    public boolean isCheck() {
        return isChecked();
    }

    /**
     * super.toggle runs first, so isChecked already holds the new value when the listener is
     * called.
     */
    @Override
    public void toggle() {
        super.toggle();
        if (onCheckListener != null) {
            onCheckListener.onCheck(this, isChecked());
        }
    }

    public interface OnCheckListener {
        void onCheck(Switch view, boolean check);
    }
}
