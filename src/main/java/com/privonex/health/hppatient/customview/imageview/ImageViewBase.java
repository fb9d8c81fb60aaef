/*
 * Image view built on AppCompatImageView that adds nothing of its own; its three constructors
 * forward to the matching superclass ones, so it works from code or XML.
 */
package com.privonex.health.hppatient.customview.imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The app's base image view.
 */
public class ImageViewBase extends AppCompatImageView {

    public ImageViewBase(Context context) {
        super(context);
    }

    public ImageViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
