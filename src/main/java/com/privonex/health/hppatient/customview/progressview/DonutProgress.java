/*
 * Custom view that draws a light-grey ring, a blue arc over it proportional to a 0–100 value, and
 * the rounded value with a percent sign in the centre. Both setters clamp the value into range and
 * call invalidate, so onDraw repaints with the new arc. Stroke and text sizes are set in dp,
 * scaled by screen density.
 */
package com.privonex.health.hppatient.customview.progressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that shows a percentage (0-100) as a filled arc, with the percentage in the middle.
 */
public class DonutProgress extends View {

    public float progress;
    public final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(6 * density);
        backPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(6 * density);
        arcPaint.setColor(Color.rgb(66, 145, 241));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        textPaint.setColor(Color.DKGRAY);
    }

    /**
     * Takes the percentage as text (e.g. "75" or "75.5"); text that is not a number shows 0.
     */
    public void setDonut_progress(String percent) {
        float value;
        try {
            // A null string fails in trim and non-numeric text fails in parseFloat. Both throw
            // runtime exceptions, so either case shows 0.
            value = Float.parseFloat(percent.trim());
        } catch (RuntimeException e) {
            value = 0;
        }
        setProgress(value);
    }

    public void setProgress(float value) {
        // The value is clamped to 0–100: 150 draws a full ring and -5 an empty one.
        progress = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the stroke's outer edge inside the view instead of
        // clipped at its bounds.
        float inset = backPaint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(oval, backPaint);
        // -90 starts at the top, and the sweep runs clockwise: 25 gives a 90-degree quarter ring.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, arcPaint);
        // ascent is negative, so this moves the baseline down by half the text height, centring
        // the glyphs vertically.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        // Math.round shows 75.5 as "76%".
        canvas.drawText(Math.round(progress) + "%", getWidth() / 2f, y, textPaint);
    }
}
