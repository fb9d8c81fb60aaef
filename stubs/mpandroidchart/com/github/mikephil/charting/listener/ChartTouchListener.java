package com.github.mikephil.charting.listener;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil), not the real library:  the kinds of touch gesture on a chart.
 */
public abstract class ChartTouchListener {

    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
