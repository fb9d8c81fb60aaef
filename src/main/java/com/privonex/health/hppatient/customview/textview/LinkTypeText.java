package com.privonex.health.hppatient.customview.textview;

import android.content.Context;
import android.util.AttributeSet;

import android.graphics.Paint;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.privonex.health.hppatient.R;

/**
 * Clickable text shown in the link colour (underlined), e.g. "Terms" or "Forgot password".
 */
public class LinkTypeText extends AppCompatTextView {

    public LinkTypeText(Context context) {
        super(context);
        init();
    }

    public LinkTypeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LinkTypeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTextColor(ContextCompat.getColor(getContext(), R.color.link_type_textview));
        setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Click listener for a link; the same as View.OnClickListener.
     */
    public interface OnClickListener extends android.view.View.OnClickListener {
    }
}
