/*
 * Plots a rolling waveform of integer samples, scaled vertically to the minimum and maximum of the
 * current window. preparePoints filters each sample, appends it and recomputes every point's
 * coordinates; onDraw joins consecutive points with lines. Both methods hold this view's lock and
 * use the ready flag. The width is captured on the first draw, so samples that arrive before it
 * are dropped.
 */
package com.privonex.health.hppatient.customview.ecg.ex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class OxWaveView extends View {

    public Paint paint;

    public int viewHeight = 0;

    public int viewWidth = 0;

    public int minValue;

    public int maxValue;

    public ArrayList<Integer> values = new ArrayList<>();

    public ArrayList<PointF> points = new ArrayList<>();

    public boolean ready = true;

    public OxWaveView(Context context) {
        super(context);
        initPaint();
    }

    public OxWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public OxWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        this.paint = new Paint();
        this.paint.setColor(Color.WHITE);
        this.paint.setStrokeWidth(4.0F);
        this.paint.setAntiAlias(true);
    }

    /**
     * Uses invalidate rather than postInvalidate, so it must run on the UI thread.
     */
    public synchronized void clear() {

        this.minValue = 0;
        this.maxValue = 0;

        this.values.clear();
        this.points.clear();

        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width and height are taken once, on the first draw where height is still 0. Until then
        // viewWidth is 0 and preparePoints rejects every sample.
        if (viewHeight == 0) {
            viewWidth = getWidth();
        }
        if (viewHeight == 0) {
            viewHeight = getHeight();
        }
        // preparePoints drops samples while this is false; both run under this view's lock, so a
        // sample waits until the frame is drawn.
        synchronized (this) {
        this.ready = false;

        if (this.points.size() >= 2) {
            for (int i = 0; i < this.points.size() - 1; i++) {

                PointF point = this.points.get(i);

                PointF nextPoint = null;
                try {
                    nextPoint = this.points.get(i + 1);
                } catch (IndexOutOfBoundsException e) {
                    nextPoint = this.points.get(i);
                }

                canvas.drawLine(point.x, point.y, nextPoint.x, nextPoint.y, paint);
            }

        }
        this.ready = true;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void preparePoints(int p) {

         synchronized (this) {
         // Only values strictly between 50000 and 2000000 are kept; other values leave the plot
         // unchanged.
         if (ready && viewWidth > 0 && p > 50000 && p < 2000000) {
             values.add(p);

             // The window holds viewWidth/2 samples because each sample takes 2 px. Values and
             // points are trimmed together, and the new point is added after trimming, so their
             // indices stay paired.
             if (values.size() > (viewWidth / (0+2))) {
                 values.remove(0);
                 points.remove(0);
             }

             minValue = values.get(0);
             maxValue = values.get(0);
             Integer val;
             for (int i = 0; i < values.size(); i++) {
                 val = values.get(i);
                 val = val == null ? 0 : val;
                 if (val < minValue) {
                     minValue = val;
                 }
                 if (val > maxValue) {
                     maxValue = val;
                 }
             }

             // The new point starts at the right edge; the loop below moves every point 2 px left,
             // so the newest point sits at viewWidth-2.
             PointF nPoint = new PointF((float) viewWidth + 0, (float) viewHeight - 0);
             points.add(nPoint);

             // leave a tenth of the height free at top and bottom
             float scaleY = (float) (maxValue - minValue) / (viewHeight + 0 - viewHeight / 10 * 2);
             // A flat window has zero range; -1 avoids division by zero, and every value, being
             // equal to the minimum, lands on the bottom line of the band.
             if (scaleY == 0) {
                 scaleY = -1f;
             }


             for (int i = 0; i < values.size(); i++) {
                 points.get(i).x -= (0 + 2);
                 points.get(i).y = (viewHeight - viewHeight / 10) - ((float) (values.get(i) - minValue) / scaleY);
             }

            postInvalidate();
         }
         }

    }


}
