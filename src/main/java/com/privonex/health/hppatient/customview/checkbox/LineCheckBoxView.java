package com.privonex.health.hppatient.customview.checkbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import app.checkbox.CheckBoxClickDispatcher;

/**
 * A row with a check mark and a label under a line; the whole row toggles the check mark.
 */
public class LineCheckBoxView extends LinearLayout {

    public LinedCheckBox checkBox;

    public LineCheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkBox = new LinedCheckBox(context, attrs);
        addView(checkBox);
    }

    /**
     * The check box part: keeps its state, shows it and reports each toggle to its listener.
     */
    public static class LinedCheckBox extends LinearLayout {

        public boolean isChecked;
        public OnLineCheckBoxListener listener;
        public CheckBox mark;

        public LinedCheckBox(Context context, AttributeSet attrs) {
            super(context, attrs);
            mark = new CheckBox(context);
            mark.setClickable(false);
            addView(mark);
            setOnClickListener(new CheckBoxClickDispatcher(this, 1));
        }

        public void changeState(boolean checked) {
            mark.setChecked(checked);
        }

        public void setListener(OnLineCheckBoxListener listener) {
            this.listener = listener;
        }
    }

    public interface OnLineCheckBoxListener {
        void lineCheckBoxChecked(boolean checked);
    }
}
