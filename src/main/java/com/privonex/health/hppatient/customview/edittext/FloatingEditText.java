package com.privonex.health.hppatient.customview.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Text field with a floating label (android:hint) and an error line: setValidateResult(false,
 * message) shows the message under the field, setValidateResult(true, ...) clears it. Typing
 * clears a shown error.
 */
public class FloatingEditText extends LinearLayout {

    public TextInputLayout textInputLayout;
    public TextInputEditText editText;
    public boolean verified;

    public FloatingEditText(Context context) {
        this(context, null);
    }

    public FloatingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textInputLayout = new TextInputLayout(context);
        editText = new TextInputEditText(textInputLayout.getContext());
        editText.setSingleLine(true);
        textInputLayout.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(textInputLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint, android.R.attr.inputType, android.R.attr.text});
            try {
                CharSequence hint = a.getText(0);
                if (hint != null) {
                    textInputLayout.setHint(hint);
                }
                int inputType = a.getInt(1, -1);
                if (inputType != -1) {
                    editText.setInputType(inputType);
                }
                CharSequence text = a.getText(2);
                if (text != null) {
                    editText.setText(text);
                }
            } finally {
                a.recycle();
            }
        }
        editText.addTextChangedListener(new ErrorClearingWatcher(textInputLayout));
    }

    public String getText() {
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    /** The text typed, as callers compare fields by it (e.g. the password and its confirmation). */
    @Override
    public String toString() {
        return getText();
    }

    public TextInputEditText getEditText() {
        return editText;
    }

    /**
     * false shows the message as the field's error; true clears the error.
     */
    public void setValidateResult(boolean valid, String message) {
        verified = valid;
        if (valid) {
            textInputLayout.setError(null);
            textInputLayout.setErrorEnabled(false);
        } else {
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError(message);
        }
    }

    /**
     * true once setValidateResult last passed (e.g. the server accepted the number).
     */
    public boolean isVerified() {
        return verified;
    }

    public void setError(CharSequence error) {
        textInputLayout.setErrorEnabled(error != null);
        textInputLayout.setError(error);
    }

    public CharSequence getError() {
        return textInputLayout.getError();
    }

    /**
     * The error shown by setValidateResult (null when none).
     */
    public String getValidateMessage() {
        return textInputLayout.getError() == null ? null : textInputLayout.getError().toString();
    }

    public TextInputLayout getTextInputLayout() {
        return textInputLayout;
    }

    public void setHint(CharSequence hint) {
        textInputLayout.setHint(hint);
    }

    public CharSequence getHint() {
        return textInputLayout.getHint();
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setTypeface(Typeface typeface, int style) {
        editText.setTypeface(typeface, style);
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    public void setSelection(int start, int stop) {
        editText.setSelection(start, stop);
    }

    public int getSelectionStart() {
        return editText.getSelectionStart();
    }

    public int getSelectionEnd() {
        return editText.getSelectionEnd();
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        editText.setOnFocusChangeListener(listener);
    }

    public void setFocus() {
        editText.requestFocus();
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        return editText.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void setFocusable(boolean focusable) {
        editText.setFocusable(focusable);
        editText.setFocusableInTouchMode(focusable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
        textInputLayout.setEnabled(enabled);
    }
}
