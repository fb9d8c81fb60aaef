package com.privonex.health.hppatient.customview.ecg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ECG paper: a 1 mm grid with a heavier line every 5 mm. It publishes the grid's pixels per mm
 * (xS) and the number of 1 mm cells across it (totalLattices) for the wave views drawn on it.
 */
public class EcgBackgroundView extends View {

    /** Pixels per millimetre of the grid. */
    public static float xS = 8f;
    /** Number of 1 mm cells across the grid. */
    public static int totalLattices = 100;

    private final Paint thin = new Paint();
    private final Paint thick = new Paint();

    public EcgBackgroundView(Context context) {
        this(context, null);
    }

    public EcgBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        xS = getResources().getDisplayMetrics().xdpi / 25.4f;
        thin.setColor(Color.rgb(250, 200, 200));
        thick.setColor(Color.rgb(240, 140, 140));
        thick.setStrokeWidth(2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        totalLattices = (int) (w / xS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cells = (int) (getWidth() / xS) + 1;
        for (int i = 0; i <= cells; i++) {
            canvas.drawLine(i * xS, 0, i * xS, getHeight(), i % 5 == 0 ? thick : thin);
        }
        int rows = (int) (getHeight() / xS) + 1;
        for (int i = 0; i <= rows; i++) {
            canvas.drawLine(0, i * xS, getWidth(), i * xS, i % 5 == 0 ? thick : thin);
        }
    }
}
