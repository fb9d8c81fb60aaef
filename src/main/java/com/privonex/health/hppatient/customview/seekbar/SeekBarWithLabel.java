package com.privonex.health.hppatient.customview.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Seek bar whose thumb runs over 0-100 % of a value range (minValue to maxValue; maxValue from
 * android:max, default 10, e.g. pain 0-10): setSeekPosition takes the percentage (e.g. 30),
 * getSeekPosition gives the whole value at the thumb (3), and the thumb snaps to a whole value
 * when released.
 */
public class SeekBarWithLabel extends LinearLayout {

    public SeekBar seekBar;
    public int minValue = 0;
    public int maxValue = 10;
    public OnSeekBarChangeListener listener;

    public SeekBarWithLabel(Context context) {
        this(context, null);
    }

    public SeekBarWithLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.max});
            try {
                maxValue = a.getInt(0, 10);
            } finally {
                a.recycle();
            }
        }
        seekBar = new SeekBar(context);
        seekBar.setMax(100);
        addView(seekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(bar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(bar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                bar.setProgress(Math.round((getSeekPosition() - minValue) * 100f / range()));
                if (listener != null) {
                    listener.onStopTrackingTouch(bar);
                }
            }
        });
    }

    private int range() {
        return Math.max(1, maxValue - minValue);
    }

    /**
     * The value at the thumb: minValue + the progress share of (maxValue - minValue), rounded.
     */
    public int getSeekPosition() {
        return minValue + Math.round(seekBar.getProgress() * range() / 100f);
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setSeekPosition(int progress) {
        seekBar.setProgress(progress);
    }

    public SeekBar getProgressBar() {
        return seekBar;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The same callbacks as SeekBar.OnSeekBarChangeListener.
     */
    public interface OnSeekBarChangeListener extends SeekBar.OnSeekBarChangeListener {
    }
}
