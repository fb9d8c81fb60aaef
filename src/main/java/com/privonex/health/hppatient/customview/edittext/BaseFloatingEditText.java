/*
 * Builds a TextInputLayout around a TextInputEditText in code and forwards text, error, hint,
 * selection, focus and listener calls to those two views. The constructor calls setUpEditText
 * before it reads the XML attributes, so android:inputType and android:text given in XML win over
 * what an override sets. An ErrorClearingWatcher is added last, after the initial text is in
 * place. From then on, any edit that inserts characters clears a shown error.
 */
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
 * Shared body of the floating-label text fields (FloatingEditText, NumericEditText and the
 * floating_edittext ones): the field, its floating label (android:hint) and its error line.
 */
public abstract class BaseFloatingEditText extends LinearLayout {

    public TextInputLayout textInputLayout;
    public TextInputEditText editText;

    public BaseFloatingEditText(Context context) {
        this(context, null);
    }

    public BaseFloatingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textInputLayout = new TextInputLayout(context);
        editText = new TextInputEditText(textInputLayout.getContext());
        // This runs inside the base constructor, so a subclass override sees its own fields still
        // unset.
        setUpEditText(editText);
        textInputLayout.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(textInputLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            // getText and getInt below read by position in this array (text 0, hint 1, inputType
            // 2), so reordering it means changing those indexes too.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint, android.R.attr.inputType});
            try {
                CharSequence hint = a.getText(1);
                if (hint != null) {
                    textInputLayout.setHint(hint);
                }
                // -1 stands for no android:inputType, so the field keeps whatever setUpEditText
                // gave it.
                int inputType = a.getInt(2, -1);
                if (inputType != -1) {
                    editText.setInputType(inputType);
                }
                CharSequence text = a.getText(0);
                if (text != null) {
                    // Set before the watcher is attached, so this initial text does not touch the
                    // error state.
                    editText.setText(text);
                }
            } finally {
                a.recycle();
            }
        }
        editText.addTextChangedListener(new ErrorClearingWatcher(textInputLayout));
    }

    /**
     * Sets up the field before android:hint, android:inputType and android:text are read; a
     * single line by default.
     */
    protected void setUpEditText(TextInputEditText editText) {
        editText.setSingleLine(true);
    }

    public String getText() {
        // A field whose Editable is null reads as "", so callers never get null.
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public TextInputEditText getEditText() {
        return editText;
    }

    /**
     * false shows the message as the field's error; true clears the error.
     */
    public void setValidateResult(boolean valid, String message) {
        // When valid, the error line is also turned off, so it takes no space under the field.
        if (valid) {
            textInputLayout.setError(null);
            textInputLayout.setErrorEnabled(false);
        } else {
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError(message);
        }
    }

    public void setError(CharSequence error) {
        // Unlike setValidateResult, any non-null error turns the error line on, even an empty one;
        // null turns it off.
        textInputLayout.setErrorEnabled(error != null);
        textInputLayout.setError(error);
    }

    public CharSequence getError() {
        return textInputLayout.getError();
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

    /**
     * The listener goes on the inner field, so it reports that field's focus changes, not this
     * container's.
     */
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
        // Both flags are set so the field also stays unfocusable when tapped in touch mode. The
        // container's own focusability is left alone.
        editText.setFocusable(focusable);
        editText.setFocusableInTouchMode(focusable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // ViewGroup.setEnabled does not pass down to children, so the field and its layout are set
        // as well.
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
        textInputLayout.setEnabled(enabled);
    }
}
