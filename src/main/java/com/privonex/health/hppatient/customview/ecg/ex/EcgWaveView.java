/*
 * Draws an ECG trace as a polyline of stored sample values, mapping each sample index to an x
 * position and each value to a vertical offset from the centre line. Samples arrive through
 * preparePoint or preparePoints, and the synchronized methods share this view's lock with onDraw,
 * so the list does not change while a frame is drawn. Spacing and window size come from
 * EcgBackgroundView's static grid values, read in onSizeChanged and recomputed by setPagerSpeed.
 * In scrolling mode points run left to right and the view widens with the data; otherwise the
 * newest sample sits at the right edge.
 */
package com.privonex.health.hppatient.customview.ecg.ex;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.ecg.EcgBackgroundView;

import java.util.ArrayList;
import java.util.List;

public class EcgWaveView extends View {

    public Paint paint;

    /**
     * Paper speed divisor: speed 1 gives 20.48 samples per millimetre of grid, and speed 2 halves
     * that to 10.24.
     */
    public int pagerSpeed = 1;

    public float viewWidth;

    public float centerY;

    public float gain = 1.0F;

    public float totalLattices;

    /**
     * Upper bound on stored samples, enforced by preparePoint; it stays 0 until onSizeChanged or
     * setPagerSpeed runs.
     */
    public int maxPoints;

    public float pixelsPerPoint;

    //px个数/一个毫米
    public float pixelsCount;

    //线颜色
    public int paintColor = Color.WHITE;

    //线粗细
    public float paintWidth = 1.0F;

    /**
     * Raw sample values, oldest first, guarded by this view's lock.
     */
    public final ArrayList<Float> points = new ArrayList<>();

    //滚动
    public boolean scrolling = false;

    public EcgWaveView(Context context) {
        super(context);
        initPaint();
    }

    public EcgWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        obtainStyledAttributes(context, attrs);
        initPaint();
    }

    public EcgWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        obtainStyledAttributes(context, attrs);
        initPaint();
    }

    @RequiresApi(api = 21)
    public EcgWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        obtainStyledAttributes(context, attrs);
        initPaint();
    }

    /**
     * In scrolling mode sample i sits i spacings from the left. Otherwise the last sample lands on
     * viewWidth: with viewWidth 1000, pixelsPerPoint 2 and 5 samples, index 4 maps to 1000 and
     * index 0 maps to 992.
     */
    public final float computeX(int pos) {
        if (scrolling)
            return pos * pixelsPerPoint;
        else
            return viewWidth - pixelsPerPoint * (points.size() - 1 - pos);
    }

    /**
     * Positive values are drawn below the centre line because canvas y grows downward, and gain
     * multiplies the offset. An index outside the list yields the centre line instead of throwing.
     */
    public final float computeY(int pos) {
        try {
            return (float) (centerY
                    + points.get(pos) * 18.3 / 128.0 * pixelsCount / 100.0 //Todo 정확한값 테스트 필요
                    * gain);
        } catch (IndexOutOfBoundsException e) {
            return centerY;
        }
    }

    /**
     * Reads paintColor and paintWidth, so constructors call it after obtainStyledAttributes. The
     * one-argument constructor skips attributes and keeps the white, 1-pixel defaults.
     */
    public final void initPaint() {
        paint = new Paint();
        paint.setColor(paintColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(paintWidth);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * postInvalidate lets this be called from a non-UI thread.
     */
    public synchronized void clear() {
        points.clear();
        postInvalidate();
    }

    //attribute 를 읽어옴
    public final void obtainStyledAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EcgWaveView);
        paintColor = ta.getColor(R.styleable.EcgWaveView_waveColor, Color.WHITE);
        paintWidth = ta.getDimension(R.styleable.EcgWaveView_waveStrokeWidth, 1.0f);
        scrolling = ta.getBoolean(R.styleable.EcgWaveView_waveScrolling, false);
        ta.recycle();
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        int size = this.points.size();
        if (size >= 2) { //2개 이상의 값이 들어왔을 때

            for (int i = 0; i < size - 1; i++) {
                float startX = computeX(i);
                float startY = computeY(i);
                float stopX = computeX(i + 1);
                float stopY = computeY(i + 1);
                canvas.drawLine(startX, startY, stopX, stopY, paint);
            }

        }
        super.onDraw(canvas);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (scrolling) {
            // we only need to measure width if scrolling
            int width = (int) ((2 + points.size()) * pixelsPerPoint);
            setMeasuredDimension(width, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = getWidth();
        centerY = (float) getHeight() / 2;

        //1mm 당px
        pixelsCount = EcgBackgroundView.xS;

        //총 칸의 개수
        totalLattices = (float) EcgBackgroundView.totalLattices;
        //속도에 따라 파형의 갯수 수정
        float scalePixelsPerPoint = 512f / (25f * this.pagerSpeed);

        // how many points can we display on current screen
        this.maxPoints = (int) (totalLattices * scalePixelsPerPoint);
        // how many pixels to display a single ECG value
        //값하나의 점을 그릴 픽셀
        this.pixelsPerPoint = pixelsCount / scalePixelsPerPoint;

        //super 는 마지막에 하잖아 -__-;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Until a size is known maxPoints is 0, so every added sample is removed again and the list
     * stays empty. Afterwards at most one oldest sample is dropped per call.
     */
    public synchronized void preparePoint(float p) {

        this.points.add(p);

        int size = this.points.size();

        //현재 속도에 맞는 데이터 처리 표시
        if (size > this.maxPoints) {
            this.points.remove(0);
        }

        postInvalidate();
    }

    /**
     * Appends without trimming to maxPoints and requests a layout pass, so in scrolling mode
     * onMeasure can widen the view for the new samples.
     */
    public synchronized void preparePoints(List<Float> floatList) {

        if (!floatList.isEmpty()) { //들어온 데이터가 있을때만 Ui 갱신

            this.points.addAll(floatList);

            requestLayout();
        }

    }

    public void setGain(float gain) {
        this.gain = gain;
        if (!points.isEmpty())
            postInvalidate();
    }

    /**
     * Repeats the onSizeChanged arithmetic with the grid values stored there, so spacing is
     * nonzero only after the first size change. A list longer than the new maxPoints shrinks by
     * only one sample per later preparePoint call.
     */
    public void setPagerSpeed(int pagerSpeed) {
        this.pagerSpeed = pagerSpeed;
        float scalePixelsPerPoint = 512.0F / (this.pagerSpeed * 25.0F);
        this.maxPoints = (int) (this.totalLattices * scalePixelsPerPoint);
        this.pixelsPerPoint = this.pixelsCount / scalePixelsPerPoint;
        if (!this.points.isEmpty())
            postInvalidate();
    }
}
