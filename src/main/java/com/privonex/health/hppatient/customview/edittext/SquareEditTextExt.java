/*
 * Vertical LinearLayout that builds its two children in code, a SquareEditText on top and a
 * SmallTextView info line below it, then reads the SquareEditTextExt attributes and applies them
 * to those children. Callers mostly use the wrapper methods, which pass text, error, length
 * filter, focus and enabled state on to the inner edit text; the public fields also let them reach
 * both children directly.
 */
package com.privonex.health.hppatient.customview.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.SmallTextView;

/**
 * Square-box edit text with an info line under it. Attributes (SquareEditTextExt): info text,
 * text size and maximum length.
 */
public class SquareEditTextExt extends LinearLayout {

    public SquareEditText editText;
    public SmallTextView textViewInfoText;
    public String infoText;
    /**
     * Treated as scaled pixels, because the one-argument setTextSize uses SP; the squareTextSize
     * attribute replaces it when present.
     */
    public int textSize = 16;
    /**
     * Zero or below means no length filter is installed; the squareMaxLength attribute overrides
     * it.
     */
    public int maxLengthLimit = -1;

    public SquareEditTextExt(Context context) {
        this(context, null);
    }

    public SquareEditTextExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new SquareEditText(context);
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textViewInfoText = new SmallTextView(context);
        addView(textViewInfoText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // attrs is null when the one-argument constructor is used; the call then yields only
        // defaults, so infoText stays null and the info line shows nothing.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SquareEditTextExt);
        try {
            infoText = typedArray.getString(R.styleable.SquareEditTextExt_squareInfoText);
            textSize = typedArray.getInteger(R.styleable.SquareEditTextExt_squareTextSize, 16);
            maxLengthLimit = typedArray.getInteger(R.styleable.SquareEditTextExt_squareMaxLength, -1);
        } finally {
            typedArray.recycle();
        }
        textViewInfoText.setText(infoText);
        editText.setTextSize(textSize);
        if (maxLengthLimit > 0) {
            maxLength(maxLengthLimit);
        }
    }

    public SquareEditText getEditTextCustomSquareExt() {
        return editText;
    }

    public SmallTextView getTextViewInfoText() {
        return textViewInfoText;
    }

    /**
     * Returns an empty string instead of null, so callers can trim or compare without a null
     * check.
     */
    public String getText() {
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setError(CharSequence error) {
        editText.setError(error);
    }

    public void maxLength(int length) {
        // Replaces the whole filter array, so any InputFilter set earlier is dropped, and a second
        // call swaps the limit instead of adding to it.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        // A focus request on the wrapper is redirected to the inner field, so focusing the
        // compound view puts the cursor in the edit text.
        return editText.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
    }
}
