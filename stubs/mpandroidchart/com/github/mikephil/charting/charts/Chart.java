/*
 * Keeps the chart's data, legend, description and listeners and draws them on a plain View,
 * whereas the library's Chart is a ViewGroup; subclasses supply drawData.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil), not the real library:  a view that keeps its data, legend and description and draws
 * them (subclasses draw the series); with no data it shows the no-data text.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    protected T mData;
    protected final Legend legend = new Legend();
    protected Description description = new Description();
    protected String noDataText = "No chart data available.";
    protected IMarker marker;
    protected Highlight[] highlighted;
    protected OnChartValueSelectedListener selectionListener;
    protected OnChartGestureListener gestureListener;
    protected boolean touchEnabled = true;
    protected float extraRightOffset;
    protected float extraBottomOffset;
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12f * getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    public void setData(T data) {
        mData = data;
        highlighted = null;
        onDataChanged();
        invalidate();
    }

    /** Called after new data is set, to work out ranges. */
    protected void onDataChanged() {
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        highlighted = null;
        invalidate();
    }

    /**
     * Drops the whole data object here, whereas the library empties the values of the data it
     * holds and keeps that object.
     */
    public void clearValues() {
        clear();
    }

    public boolean isEmpty() {
        return mData == null || mData.getEntryCount() <= 0;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public void highlightValues(Highlight[] highs) {
        highlighted = highs;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * Ignores the coefficient, whereas the library stores it to slow the chart after a fling.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setExtraRightOffset(float offset) {
        extraRightOffset = offset;
    }

    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    /**
     * Runs no animation and only redraws, whereas the library animates the values over the
     * duration with the given easing.
     */
    public void animateX(int durationMillis, Easing easing) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing easing) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        drawData(canvas);
        drawLegend(canvas);
        if (description != null && description.isEnabled() && description.getText() != null && !description.getText().isEmpty()) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - 8, getHeight() - 8, textPaint);
        }
    }

    /** Draws the series. */
    protected abstract void drawData(Canvas canvas);

    /** The legend: one coloured mark and label per series, along the bottom. */
    protected void drawLegend(Canvas canvas) {
        if (!legend.isEnabled() || mData == null) {
            return;
        }
        float x = 8, y = getHeight() - 8;
        float size = textPaint.getTextSize();
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (Object o : mData.getDataSets()) {
            IDataSet<?> set = (IDataSet<?>) o;
            if (set.getLabel() == null || set.getLabel().isEmpty()) {
                continue;
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(0));
            canvas.drawCircle(x + size / 3, y - size / 3, size / 3, paint);
            canvas.drawText(set.getLabel(), x + size, y, textPaint);
            x += size * 1.5f + textPaint.measureText(set.getLabel()) + legend.getXEntrySpace();
        }
    }
}
