package com.privonex.health.hppatient.customview.dropdown.materialdropdown;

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
import com.privonex.health.hppatient.customview.dropdown.DropDownDialog;
import com.privonex.health.hppatient.models.DropDownModel;

import java.util.ArrayList;

import app.window.UiHelper;

/**
 * Material-styled drop-down field (payment forms); a tap opens a DropDownDialog with the items
 * and the pick goes to the OnItemSelectedListener.
 */
public class MaterialDownView extends LinearLayout {

    public TextInputLayout inputLayout;
    public TextInputEditText editText;
    public boolean enabled = true;
    public OnItemSelectedListener onItemSelectedListener;

    public MaterialDownView(Context context) {
        this(context, null);
    }

    public MaterialDownView(Context context, AttributeSet attrs) {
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
     * A tap opens the list of items (when there are items and the view is enabled); a pick is
     * passed to the listener, which shows it with setText.
     */
    public void setOnItemSelectedListener(final Activity activity, final ArrayList<DropDownModel> items, final OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
        OnClickListener open = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!enabled || items == null || items.isEmpty()) {
                    return;
                }
                inputLayout.setError(null);
                Dialog dialog = new DropDownDialog(activity, items, new DropDownDialog.OnBttonClickListener() {
                    @Override
                    public void positiveClicked(DropDownModel item) {
                        listener.OnItemSelected(item);
                    }

                    @Override
                    public void negativeClicked() {
                    }
                });
                if (dialog.getWindow() != null) {
                    UiHelper.setWindowColor(Color.TRANSPARENT, dialog.getWindow());
                }
                dialog.show();
            }
        };
        editText.setOnClickListener(open);
        inputLayout.setEndIconOnClickListener(open);
    }

    public interface OnItemSelectedListener {
        void OnItemSelected(DropDownModel item);
    }
}
