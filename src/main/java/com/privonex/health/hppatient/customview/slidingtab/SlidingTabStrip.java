/*
 * Draws, on top of a horizontal row of tab views, a coloured bar under the selected tab and thin
 * dividers between neighbouring tabs. onDraw reads selectedPosition and selectionOffset to place
 * the bar, so whoever updates those fields must call invalidate for the change to show. Colours
 * come from customTabColorizer when it is set, otherwise from the indicatorColors and
 * dividerColors arrays, cycled by tab index.
 */
package com.privonex.health.hppatient.customview.slidingtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tabs of a SlidingTabLayout; draws the selected-tab indicator under the tab at
 * selectedPosition, moved by selectionOffset towards the next tab while the pager scrolls, and
 * dividers between tabs.
 */
public final class SlidingTabStrip extends LinearLayout {

    public int selectedPosition;
    public float selectionOffset;
    public SlidingTabLayout.TabColorizer customTabColorizer;
    public int[] indicatorColors = {0xFF33B5E5};
    public int[] dividerColors = {0x20000000};
    public final Paint indicatorPaint = new Paint();
    public final Paint dividerPaint = new Paint();
    public final int indicatorHeight;

    public SlidingTabStrip(Context context) {
        super(context);
        // LinearLayout skips onDraw by default; clearing that flag lets the indicator and the
        // dividers be painted.
        setWillNotDraw(false);
        // The bar is 3 dp tall, so at density 2 it is 6 px.
        indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
        dividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    public void setSelectedIndicatorColors(int... colors) {
        this.customTabColorizer = null;
        this.indicatorColors = colors;
        invalidate();
    }

    public void setDividerColors(int... colors) {
        this.dividerColors = colors;
        invalidate();
    }

    private int indicatorColor(int position) {
        if (customTabColorizer != null) {
            return customTabColorizer.getIndicatorColor(position);
        }
        // Colours repeat by position: with two colours, tab 3 uses index 1.
        return indicatorColors[position % indicatorColors.length];
    }

    /**
     * Mixes each RGB channel linearly, so red (255,0,0) to blue (0,0,255) at 0.5 gives
     * (127,0,127). Alpha is not mixed, because Color.rgb makes the result opaque.
     */
    private static int blend(int from, int to, float ratio) {
        float inverse = 1f - ratio;
        return Color.rgb((int) (Color.red(from) * inverse + Color.red(to) * ratio),
                (int) (Color.green(from) * inverse + Color.green(to) * ratio),
                (int) (Color.blue(from) * inverse + Color.blue(to) * ratio));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getChildCount();
        int height = getHeight();
        if (count > 0 && selectedPosition < count) {
            View selected = getChildAt(selectedPosition);
            int left = selected.getLeft();
            int right = selected.getRight();
            int color = indicatorColor(selectedPosition);
            // While the pager scrolls towards the next tab, the bar's edges move linearly between
            // the two tabs: tab 1 at 100-200 px, tab 2 at 200-320 px and offset 0.25 give 125-230
            // px.
            if (selectionOffset > 0f && selectedPosition < count - 1) {
                int nextColor = indicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    color = blend(color, nextColor, selectionOffset);
                }
                View next = getChildAt(selectedPosition + 1);
                left = (int) (selectionOffset * next.getLeft() + (1f - selectionOffset) * left);
                right = (int) (selectionOffset * next.getRight() + (1f - selectionOffset) * right);
            }
            indicatorPaint.setColor(color);
            canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
        }
        // Draws one divider at the right edge of every tab but the last, spanning the middle half
        // of the strip's height.
        for (int i = 0; i < count - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(customTabColorizer != null ? customTabColorizer.getDividerColor(i) : dividerColors[i % dividerColors.length]);
            canvas.drawLine(child.getRight(), height / 4f, child.getRight(), height * 3 / 4f, dividerPaint);
        }
    }
}
