/*
 * Builds a horizontal, centred, clickable button in code from an image view, hidden until an image
 * is set, followed by a TextViewBase label. The constructor reads android:text and android:src
 * from the layout and passes them through the same setters that code calls later, so both routes
 * leave the views in the same state. setEnabled ties the enabled state to a fade.
 */
package com.privonex.health.hppatient.customview.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privonex.health.hppatient.customview.textview.TextViewBase;

/**
 * Button with a ripple on touch, made of an optional icon and a label (taken from android:text and
 * android:src in the layout). Disabled buttons are shown faded.
 */
public class RipplesButton extends LinearLayout {

    public ImageView imageView;
    public TextViewBase textView;

    public RipplesButton(Context context) {
        // Null attrs skip the attribute block, so the button starts with no text and a hidden
        // image.
        this(context, null);
    }

    public RipplesButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
        TypedValue outValue = new TypedValue();
        // The theme's selectableItemBackground is set as the foreground so the ripple draws over
        // the children; if the theme does not resolve it, no touch feedback is added.
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)) {
            setForeground(context.getDrawable(outValue.resourceId));
        }
        imageView = new ImageView(context);
        // GONE takes no space, so the label stays centred when no image is set.
        imageView.setVisibility(GONE);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextViewBase(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            // The order in this array sets the indexes: text is read at 0 and src at 1.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.src});
            try {
                CharSequence text = a.getText(0);
                if (text != null) {
                    textView.setText(text);
                }
                int src = a.getResourceId(1, 0);
                if (src != 0) {
                    setRippleImage(src);
                }
            } finally {
                // The finally block recycles the TypedArray even when setting the text or the
                // image throws.
                a.recycle();
            }
        }
    }

    public TextViewBase getTextView() {
        return textView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    public void setRippleImage(int resId) {
        imageView.setImageResource(resId);
        // Setting any image shows the image view; nothing in this class hides it again.
        imageView.setVisibility(VISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled buttons are drawn at half opacity, and the alpha covers the image and the label
        // as well.
        setAlpha(enabled ? 1f : 0.5f);
    }

    /**
     * Click listener of the button; the same as View.OnClickListener.
     */
    public interface OnClickListener extends View.OnClickListener {
    }
}
