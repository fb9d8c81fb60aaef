/*
 * A RelativeLayout that inflates a circular image layout with both borders made transparent and
 * exposes its ImageViewBase. It can show a drawable resource, or load a URL through
 * Utils.loadImageWithGlide using the loading and error drawables and a lazily added progress bar.
 * The loading and error drawables come only from field defaults or setters, not from XML
 * attributes. pinchToZoom adds one-finger drag and two-finger zoom through a shared matrix and
 * gesture state.
 */
package com.privonex.health.hppatient.customview.imageview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

public class CachedCircularImageView extends RelativeLayout {

    public ImageViewBase imageViewBase;
    public int loadingImageRes = R.drawable.loading;
    public int errorImageRes = R.drawable.loading_error;
    public View container;
    public ProgressBar progressBar;
    public RelativeLayout borderLayoutTop,borderLayoutBottom;
    public Context context;

    public String logTag="TAG";

    /**
     * imageMatrix starts as identity and is what the view draws in MATRIX mode; savedMatrix holds
     * its state when a gesture starts.
     */
    public Matrix imageMatrix=new Matrix();
    public Matrix savedMatrix=new Matrix();
    // 0 = none, 1 = drag, 2 = zoom
    public int touchMode=0;
    public PointF startPoint=new PointF();
    public PointF midPoint=new PointF();
    /**
     * Spacing between the fingers when the zoom began; it is the divisor for each new scale.
     */
    public float oldDistance=1f;

    public CachedCircularImageView(Context context) {
        super(context);
        initView( context );
    }

    public CachedCircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView( context );
    }

    public CachedCircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView( context );
    }

    /**
     * All three constructors end here; no styled attributes are read, so the default drawables
     * stay until a setter changes them.
     */
    public final void initView(Context context) {
        this.context = context;
        container = LayoutInflater.from(context).inflate(R.layout.custom_cached_circular_image_view, this);
        imageViewBase = container.findViewById(R.id.imageViewBaseCircular);
        // The loading drawable shows until a resource or URL load replaces it.
        imageViewBase.setImageResource(loadingImageRes);

        borderLayoutTop = container.findViewById(R.id.layout1);
        borderLayoutBottom = container.findViewById(R.id.layout2);
        // Borders are cleared during setup, so every instance starts without visible top and
        // bottom borders.
        removeBorder();
    }

    public ImageView getImageView() {
        return imageViewBase;
    }
    public ProgressBar getProgressBar() {
        return this.progressBar;
    }

    public void loadImageFromRes(int imageRes) {
        imageViewBase.setImageResource(imageRes);
    }

    public void loadImageFromUrl(String imageUrl, int progressBarStyle) {
        int progressBarSize = 50;
        // The spinner is built once: style 1 is large at 100 px, and any other value is small at
        // 50 px. Later calls reuse it whatever style they pass.
        if (progressBar == null) {
            switch (progressBarStyle) {
                case 1:
                    progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
                    progressBarSize = 100;
                    break;
                case 2:
                    progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
                    break;
                default:
                    progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            }
            progressBar.setIndeterminate(true);
            progressBar.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new LayoutParams(progressBarSize, progressBarSize);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            ((RelativeLayout) container).addView(progressBar, params);
        }
        // Reads the loading and error fields at call time, so values set by earlier setters apply
        // here.
        Utils.loadImageWithGlide(context, imageViewBase, imageUrl, loadingImageRes, errorImageRes, progressBar);
    }

    public void pinchToZoom(){
        getImageView().setOnTouchListener((View v, MotionEvent event) -> {
            // MATRIX mode is set on every touch, and the view is then drawn with imageMatrix,
            // which starts from identity instead of the view's previous matrix.
            getImageView().setScaleType(ImageView.ScaleType.MATRIX);

            ImageView view = (ImageView) v;
            // Labels for the masked action codes, used only for the debug log.
            String[] modeArr=new String[] {"DOWN","UP","MOVE","CANCEL","OUTSIDE","POINTER_DOWN","POINTER_UP","7?",	"8?","9?"};
            StringBuilder evStr=new StringBuilder();
            int act=event.getAction();
            int actMasked=act&MotionEvent.ACTION_MASK;
            evStr.append("event ACTION_").append(modeArr[actMasked]);
            if (actMasked==MotionEvent.ACTION_POINTER_DOWN||actMasked==MotionEvent.ACTION_POINTER_UP) {
                evStr.append("(pid ").append(act>> MotionEvent.ACTION_POINTER_ID_SHIFT).append(")");
            }
            evStr.append("[");
            for (int i = 0; i < event.getPointerCount(); i++) {
                evStr.append("#").append(i).append("(pid ").append(event.getPointerId(i)).append(")=").append((int)event.getX(i)).append(",").append((int)event.getY(i));
                if (i+1<event.getPointerCount()) evStr.append(";");
            }
            evStr.append("]");
            print.d(logTag, evStr.toString());

            switch(event.getAction()&MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // A single finger starts a drag from a snapshot of the current matrix.
                    savedMatrix.set(imageMatrix);
                    startPoint.set(event.getX(), event.getY());
                    print.d(logTag, "mode=DRAG");
                    touchMode=1;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDistance=calculateSpacing(event);
                    print.d(logTag, "oldDist="+oldDistance);
                    // Zoom mode is entered only above 10 px of spacing, so oldDistance is always
                    // greater than 10 while touchMode is 2.
                    if (oldDistance>10f) {
                        savedMatrix.set(imageMatrix);
                        midPoint.set((event.getX(0)+event.getX(1))/2, (event.getY(0)+event.getY(1))/2);
                        touchMode=2;
                        print.d(logTag, "mode=ZOOM");
                    }
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                // Any lifted finger resets to none, so a remaining finger does not pan until the
                // next ACTION_DOWN.
                case MotionEvent.ACTION_UP:
                    touchMode=0;
                    print.d(logTag, "mode=NONE");
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchMode==1) {
                        imageMatrix.set(savedMatrix);
                        // Applies the whole offset from the gesture start to the snapshot. For
                        // example, moving from (50,50) to (80,90) translates by (30,40).
                        imageMatrix.postTranslate(event.getX()-startPoint.x, event.getY()-startPoint.y);
                    }
                    else if (touchMode==2) {

                        float newDist = calculateSpacing(event);
                        print.d(logTag, "newDist="+newDist);

                        // Fingers that come within 10 px of each other leave the last matrix
                        // unchanged instead of collapsing the scale toward zero.
                        if (newDist>10f) {
                            imageMatrix.set(savedMatrix);
                            // For example, a spacing of 200 px at the start and 100 px now gives
                            // 0.5, which halves the image about the saved midpoint.
                            float scale = (newDist/oldDistance);
                            imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }
                    }
                    break;

                default:
                    break;
            }
            view.setImageMatrix(imageMatrix);
            // Consuming every event keeps the later moves of the gesture coming to this listener.
            return true;
        });
    }

    /**
     * Distance between the first two pointers; it needs at least two pointers on the event.
     */
    private float calculateSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x*x + y*y);
    }
    public void removeBorder() {
        borderLayoutTop.setBackgroundColor(Color.TRANSPARENT);
        borderLayoutBottom.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setImageOnLoadingError(int errorImageRes) {
        this.errorImageRes = errorImageRes;
    }

    /**
     * Swaps only the reference; the inflated child is not removed or replaced in the layout.
     */
    public void setImageView(ImageViewBase imageViewBase) {
        this.imageViewBase = imageViewBase;
    }

    /**
     * Stores both ids for the next URL load without changing the image shown now.
     */
    public void setLoadingAndErrorImage(int loadingImageRes, int errorImageRes) {
        this.errorImageRes = errorImageRes;
        this.loadingImageRes = loadingImageRes;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        imageViewBase.setScaleType(scaleType);
    }
}
