/*
 * Switches between a trimmed and a full view of its text on each tap. applyTrim turns the
 * trimMode, trimLines and expanded fields into maxLines and ellipsize settings, and it runs again
 * after any of them changes.
 */
package com.privonex.health.hppatient.customview.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that shows long text trimmed to a number of lines (trim mode 1) and expands or
 * collapses it when tapped.
 */
public class ReadMoreText extends AppCompatTextView {

    /**
     * applyTrim tests only for TRIM_MODE_LINES, so this mode shows the text in full.
     */
    public static final int TRIM_MODE_LENGTH = 0;
    public static final int TRIM_MODE_LINES = 1;

    public int trimLines = 2;
    public int trimMode = TRIM_MODE_LINES;
    public boolean expanded;

    public ReadMoreText(Context context) {
        super(context);
        init();
    }

    public ReadMoreText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                applyTrim();
            }
        });
        // Applied once at construction, so the view starts collapsed at two lines with a trailing
        // ellipsis.
        applyTrim();
    }

    public void setTrimLines(int trimLines) {
        this.trimLines = trimLines;
        applyTrim();
    }

    public void setTrimMode(int trimMode) {
        this.trimMode = trimMode;
        applyTrim();
    }

    private void applyTrim() {
        if (trimMode == TRIM_MODE_LINES && !expanded) {
            setMaxLines(trimLines);
            setEllipsize(TextUtils.TruncateAt.END);
        } else {
            // Integer.MAX_VALUE lifts the line limit, and clearing ellipsize removes the trailing
            // "...".
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        }
    }
}
