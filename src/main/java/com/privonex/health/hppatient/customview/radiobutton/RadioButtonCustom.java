/*
 * Horizontal row holding a radio mark and a text label. Taps go to the row, not the mark, and
 * check it. The label can come from android:text in XML. Enabling or disabling the row carries
 * over to both children, and the row also stores an int value for the caller.
 */
package com.privonex.health.hppatient.customview.radiobutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.privonex.health.hppatient.customview.textview.TextViewBase;

/**
 * Radio button with its label; tapping the row checks it and tells the listener. setChecked from
 * code does not call the listener. Holds an int value (e.g. the row index of its option).
 */
public class RadioButtonCustom extends LinearLayout {

    public AppCompatRadioButton radioButton;
    public TextViewBase textView;
    public OnCheckedChangeListener onCheckedChangeListener;
    public int value;

    public RadioButtonCustom(Context context) {
        this(context, null);
    }

    public RadioButtonCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        radioButton = new AppCompatRadioButton(context);
        // The inner button neither takes clicks nor focus, so every tap lands on the row's
        // listener and the checked state changes in one place.
        radioButton.setClickable(false);
        radioButton.setFocusable(false);
        addView(radioButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextViewBase(context);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            // Only android:text is read from the XML attributes; the typed array is recycled even
            // if reading fails.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            try {
                CharSequence text = a.getText(0);
                if (text != null) {
                    textView.setText(text);
                }
            } finally {
                a.recycle();
            }
        }
        setClickable(true);
        // This is the row's only click listener; a later setOnClickListener call on the row would
        // replace it and stop tap checking.
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEnabled()) {
                    return;
                }
                // A tap always checks and never unchecks, and it reports true even when the row
                // was already checked. Turning a row off goes through setChecked(false).
                radioButton.setChecked(true);
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(true);
                }
            }
        });
    }

    public void setChecked(boolean checked) {
        radioButton.setChecked(checked);
    }

    public boolean getChecked() {
        return radioButton.isChecked();
    }

    public boolean isChecked() {
        return radioButton.isChecked();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public TextViewBase getTextView() {
        return textView;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * true shows the radio mark at a smaller size.
     */
    public void setSmallRadio(boolean small) {
        // Scaling changes only how the mark is drawn; the space it takes in the layout stays the
        // same.
        float scale = small ? 0.8f : 1f;
        radioButton.setScaleX(scale);
        radioButton.setScaleY(scale);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The children are disabled too, so the mark and label draw in their disabled look.
        super.setEnabled(enabled);
        radioButton.setEnabled(enabled);
        textView.setEnabled(enabled);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }
}
