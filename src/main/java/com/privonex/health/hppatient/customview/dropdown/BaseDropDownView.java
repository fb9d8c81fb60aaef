package com.privonex.health.hppatient.customview.dropdown;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.privonex.health.hppatient.models.DropDownModel;

import java.util.ArrayList;

import app.window.UiHelper;

/**
 * Shared body of the drop-down fields (DropDownView, AppDropDownView, MaterialDownView): the
 * read-only field with its arrow, its hint and error, the enabled flag and the tap that opens the
 * list.
 */
public abstract class BaseDropDownView extends LinearLayout {

    public TextInputLayout inputLayout;
    public TextInputEditText editText;
    public boolean enabled = true;

    public BaseDropDownView(Context context) {
        this(context, null);
    }

    public BaseDropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inputLayout = new TextInputLayout(context);
        inputLayout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
        inputLayout.setEndIconDrawable(android.R.drawable.arrow_down_float);
        editText = new TextInputEditText(inputLayout.getContext());
        editText.setFocusable(false);
        editText.setCursorVisible(false);
        editText.setSingleLine(true);
        inputLayout.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(inputLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
            try {
                CharSequence hint = a.getText(0);
                if (hint != null) {
                    inputLayout.setHint(hint);
                }
            } finally {
                a.recycle();
            }
        }
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public String getText() {
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    public void setHint(String hint) {
        inputLayout.setHint(hint);
    }

    public void setError(String error) {
        inputLayout.setError(error);
    }

    public TextInputEditText getEditText() {
        return editText;
    }

    /**
     * Only the flag checked before opening the list changes; the view keeps its look.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Like setEnabled, and also shows a disabled field faded.
     */
    public void setEnabledUpdated(boolean enabled) {
        this.enabled = enabled;
        setAlpha(enabled ? 1f : 0.5f);
    }

    /**
     * Hides the underline of the field.
     */
    public void hideLine() {
        editText.setBackground(null);
    }

    /**
     * A tap on the field or its arrow opens the list (when there are items and the view is
     * enabled): clears the error and shows a DropDownDialog of the items, over a transparent
     * window, whose answer goes to callback.
     */
    protected void setOpenListListener(final Activity activity, final ArrayList<DropDownModel> items, final DropDownDialog.OnBttonClickListener callback) {
        OnClickListener open = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!enabled || items == null || items.isEmpty()) {
                    return;
                }
                inputLayout.setError(null);
                Dialog dialog = new DropDownDialog(activity, items, callback);
                if (dialog.getWindow() != null) {
                    UiHelper.setWindowColor(Color.TRANSPARENT, dialog.getWindow());
                }
                dialog.show();
            }
        };
        editText.setOnClickListener(open);
        inputLayout.setEndIconOnClickListener(open);
    }
}
