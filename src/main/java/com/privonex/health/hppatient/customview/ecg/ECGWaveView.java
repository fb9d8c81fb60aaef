/*
 * Turns each sample's index into an x position and its value into a y offset from the vertical
 * middle. It sizes both from EcgBackgroundView.xS, the grid's pixels per millimetre, so the wave
 * lines up with the paper. setDrawWave hooks the wave set's change callback to postInvalidate,
 * which can be called from any thread, so each addDataList redraws the view.
 */
package com.privonex.health.hppatient.customview.ecg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Draws an ECG wave set on ECG paper: samples spaced by the paper speed (at 250 samples per
 * second) and scaled by the gain around the middle line.
 */
public class ECGWaveView extends View {

    private static final float SAMPLES_PER_SECOND = 250f;
    private static final float SAMPLES_PER_MV = 200f;

    private ECGDrawWaveSet drawWave;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ECGWaveView(Context context) {
        this(context, null);
    }

    public ECGWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
    }

    public void setDrawWave(ECGDrawWaveSet drawWave) {
        this.drawWave = drawWave;
        drawWave.setOnChange(new Runnable() {
            @Override
            public void run() {
                postInvalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At least two samples are needed to draw a line segment.
        if (drawWave == null || drawWave.getSamples().size() < 2) {
            return;
        }
        List<Integer> samples = drawWave.getSamples();
        float pxPerMm = EcgBackgroundView.xS;
        // At 25 mm/s and 8 px/mm, dx = 25 × 8 / 250 = 0.8 px per sample. At 10 mm/mV, dy = 10 × 8
        // / 200 = 0.4 px per unit, so 200 units (1 mV) rise 80 px.
        float dx = drawWave.getPaperSpeed() * pxPerMm / SAMPLES_PER_SECOND;
        float dy = drawWave.getGain() * pxPerMm / SAMPLES_PER_MV;
        float centerY = getHeight() / 2f;
        Path path = new Path();
        for (int i = 0; i < samples.size(); i++) {
            float x = i * dx;
            // Samples past the right edge are not drawn; the wave does not wrap or scroll.
            if (x > getWidth()) {
                break;
            }
            // Screen y grows downward, so positive values are drawn above the middle line.
            float y = centerY - samples.get(i) * dy;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, paint);
    }
}
