package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil), not the real library:  a line chart: each series drawn as a line through its points,
 * on an x axis and a left y axis with grid lines and labels.
 */
public class LineChart extends Chart<LineData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    /**
     * The right axis gets a range but is never drawn, and no axis's enabled flag is read, unlike
     * MPAndroidChart, which draws both y axes by default.
     */
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean drawGridBackground;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    /**
     * The drag, scale and pinch flags are only stored here, unlike MPAndroidChart, where they
     * govern touch gestures.
     */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /** Drops any touch highlight. */
    public void resetTracking() {
        highlighted = null;
    }

    @Override
    protected void onDataChanged() {
        if (mData == null) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX == Float.MAX_VALUE) {
            minX = 0;
            maxX = 1;
            minY = 0;
            maxY = 1;
        }
        xAxis.calculate(minX, maxX);
        // The y range always reaches down to 0 and gets no padding, unlike MPAndroidChart, whose y
        // axes add space above and below the data by default.
        axisLeft.calculate(Math.min(0, minY), maxY);
        axisRight.calculate(Math.min(0, minY), maxY);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float left = 40 * density, top = 8 * density;
        float right = getWidth() - (8 + extraRightOffset) * density;
        float bottom = getHeight() - (36 + extraBottomOffset) * density;
        if (right <= left || bottom <= top) {
            return;
        }
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        float xMin = xAxis.getAxisMinimum(), xMax = xAxis.getAxisMaximum();
        float yMin = axisLeft.getAxisMinimum(), yMax = axisLeft.getAxisMaximum();
        paint.setStrokeWidth(1f);
        paint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(axisLeft.getTextColor());
        textPaint.setTextAlign(Paint.Align.RIGHT);
        int yLabels = axisLeft.getLabelCount();
        for (int i = 0; i < yLabels; i++) {
            // Labels are spread evenly from minimum to maximum, not rounded to neat steps as
            // MPAndroidChart does.
            float v = yMin + (yMax - yMin) * i / (yLabels - 1);
            float y = bottom - (bottom - top) * i / (yLabels - 1);
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(axisLeft.getGridColor());
                canvas.drawLine(left, y, right, y, paint);
            }
            canvas.drawText(axisLeft.getFormattedLabel(v), left - 4 * density, y, textPaint);
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        // X labels always go below the plot because the position is not read, unlike
        // MPAndroidChart, where the default TOP puts them above.
        int xLabels = xAxis.getLabelCount();
        for (int i = 0; i < xLabels; i++) {
            float v = xMin + (xMax - xMin) * i / (xLabels - 1);
            float x = left + (right - left) * i / (xLabels - 1);
            canvas.drawText(xAxis.getFormattedLabel(v), x, bottom + textPaint.getTextSize() + 2 * density, textPaint);
        }
        // No value labels or circle holes are drawn, unlike MPAndroidChart's defaults.
        for (ILineDataSet set : mData.getDataSets()) {
            Path path = new Path();
            boolean first = true;
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor(0));
            paint.setStrokeWidth(Math.max(1f, set.getLineWidth() * density));
            for (Entry e : set.getEntries()) {
                float x = left + (right - left) * (e.getX() - xMin) / (xMax - xMin);
                float y = bottom - (bottom - top) * (e.getY() - yMin) / (yMax - yMin);
                if (first) {
                    path.moveTo(x, y);
                    first = false;
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getCircleColor());
            for (Entry e : set.getEntries()) {
                float x = left + (right - left) * (e.getX() - xMin) / (xMax - xMin);
                float y = bottom - (bottom - top) * (e.getY() - yMin) / (yMax - yMin);
                canvas.drawCircle(x, y, set.getCircleRadius() * density, paint);
            }
        }
    }
}
