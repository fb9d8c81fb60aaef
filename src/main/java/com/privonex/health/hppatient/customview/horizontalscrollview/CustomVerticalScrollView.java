/*
 * A vertical ScrollView that passes each scroll change, after the superclass has handled it, to an
 * optional OnScrollListener with the new and old offsets. When the horizontal offset changes, it
 * cancels any posted reset runnable and posts a new one that clears pendingReset 200 ms later. As
 * a result, pendingReset is non-null only while the latest horizontal change is less than 200 ms
 * old.
 */
package com.privonex.health.hppatient.customview.horizontalscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomVerticalScrollView extends ScrollView {

    public OnScrollListener scrollListener;

    /**
     * Holds the runnable that is currently posted, so the next horizontal change can remove it
     * with removeCallbacks before posting a new one.
     */
    public Runnable pendingReset;
    public static final int defaultValue = 0;


    public interface OnScrollListener {
        void onScrollChanged(CustomVerticalScrollView scrollView, int x, int y, int oldX, int oldY);
    }

    public CustomVerticalScrollView( Context context ) {
        // Both shorter constructors pass 0 as the default style to the three-argument constructor.
        this( context, null, defaultValue );
    }

    public CustomVerticalScrollView( Context context, AttributeSet attrs ) {
        this( context, attrs, defaultValue );
    }

    public CustomVerticalScrollView( Context context, AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ev.getAction();
        return super.onTouchEvent(ev);
    }

    // Invoked on every scroll position change.
    @Override
    public final void onScrollChanged( int x, int y, int oldX, int oldY ) {
        super.onScrollChanged( x, y, oldX, oldY );

        // If scrolling changed by x-axis
        int diffX = oldX - x;
        // Only horizontal movement restarts the 200 ms timer; a purely vertical scroll, with oldX
        // 0 and x 0, leaves any pending runnable as it is.
        if( Math.abs( diffX ) > 0 ) {
            // Cancel the previous resetTouch() handler
            if( pendingReset != null )   removeCallbacks( pendingReset );

            // Delay to invoke resetTouch()
            postDelayed( pendingReset = new Runnable() {
                public final void run() {
                    resetTouch();
                }
            }, 200 );
        }

        // The listener is optional and is called for every change, vertical or horizontal.
        if( scrollListener != null ) {
            scrollListener.onScrollChanged( this, x, y, oldX, oldY );
        }
    }

    // Clears the pending reset callback
    private void resetTouch()
    {
        pendingReset = null;
    }

    // Setter method for Listener
    public void setOnScrollListener( OnScrollListener listener )  {
        this.scrollListener = listener;
    }

    // Getter method for Listener
    public OnScrollListener getOnScrollListener( )  {
        return this.scrollListener;
    }
}
