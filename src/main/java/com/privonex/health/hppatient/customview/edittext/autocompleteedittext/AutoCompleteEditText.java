/*
 * Vertical LinearLayout holding one AutoCompleteField, created in code. Its suggestions come from
 * the adapter built in setStringArray, and its hint comes from android:hint in the layout. The
 * other methods pass text, error, focus and enabled state on to that field, so screens can treat
 * the wrapper as the input itself.
 */
package com.privonex.health.hppatient.customview.edittext.autocompleteedittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * Text field that suggests matching entries of a string list while the user types (e.g. body
 * locations); free text is allowed too.
 */
public class AutoCompleteEditText extends LinearLayout {

    public AutoCompleteField editTextAutoComplete;

    public AutoCompleteEditText(Context context) {
        this(context, null);
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editTextAutoComplete = new AutoCompleteField(context);
        // A threshold of 1 opens the suggestion list after the first typed character, instead of
        // the platform default of two.
        editTextAutoComplete.setThreshold(1);
        editTextAutoComplete.setSingleLine(true);
        addView(editTextAutoComplete, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            // Only android:hint is read; because the attribute array has one element, index 0 in
            // getText refers to that hint.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
            try {
                CharSequence hint = a.getText(0);
                if (hint != null) {
                    editTextAutoComplete.setHint(hint);
                }
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * Each call builds a new adapter that replaces the earlier list; until it is called the field
     * offers no suggestions.
     */
    public void setStringArray(String[] items) {
        editTextAutoComplete.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, items));
    }

    public AutoCompleteField getEditTextAutoComplete() {
        return editTextAutoComplete;
    }

    public String getText() {
        return editTextAutoComplete.getText().toString();
    }

    public void setText(String text) {
        // Passing false for filter sets the text without running the adapter filter, so restoring
        // a saved value does not pop up the suggestion list.
        editTextAutoComplete.setText(text, false);
    }

    public void setValidateResult(boolean valid, String message) {
        editTextAutoComplete.setValidateResult(valid, message);
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        return editTextAutoComplete.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editTextAutoComplete.setEnabled(enabled);
    }

    /**
     * The text part; false in setValidateResult shows the message as its error.
     */
    public static class AutoCompleteField extends AppCompatAutoCompleteTextView {

        public AutoCompleteField(Context context) {
            super(context);
        }

        public void setValidateResult(boolean valid, String message) {
            // A null error clears any shown error, so valid true always clears it; valid false
            // with a null message shows no error either.
            setError(valid ? null : message);
        }
    }
}
