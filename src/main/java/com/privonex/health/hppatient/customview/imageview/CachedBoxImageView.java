/*
 * A RelativeLayout that inflates a bordered image layout and exposes its ImageViewBase. It can
 * show a drawable resource, or load a URL through Utils.loadImageWithGlide using the loading and
 * error drawables and a lazily added progress bar. The loading and error drawables come from
 * CachedImageView XML attributes, with defaults. pinchToZoom installs a touch listener that uses
 * imageMatrix, savedMatrix, startPoint, midPoint and oldDistance to drag the image with one finger
 * and scale it with two. Changes to the loading and error fields take effect on the next URL load.
 */
package com.privonex.health.hppatient.customview.imageview;

import android.content.Context;
import android.content.res.TypedArray;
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

import androidx.cardview.widget.CardView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

public class CachedBoxImageView extends RelativeLayout {

    public ImageViewBase imageViewBase;
    /**
     * Defaults used when the XML omits the attributes; initView overwrites both from the styled
     * attributes.
     */
    public int loadingImageRes = R.drawable.loading;
    public int errorImageRes = R.drawable.app_user_neutral;
    public View container;
    public ProgressBar progressBar;
    public RelativeLayout borderLayoutTop,borderLayoutBottom;
    public Context context;

    public String logTag="TAG";

    /**
     * imageMatrix is what is drawn, while savedMatrix snapshots it at the start of each gesture so
     * that every move is applied to the snapshot rather than piling up.
     */
    public Matrix imageMatrix=new Matrix();
    public Matrix savedMatrix=new Matrix();
    // 0 = none, 1 = drag, 2 = zoom
    public int touchMode=0;
    public PointF startPoint=new PointF();
    public PointF midPoint=new PointF();
    /**
     * Finger spacing when the second finger went down; it serves as the divisor for the zoom
     * scale.
     */
    public float oldDistance=1f;

    public CachedBoxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CachedBoxImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {

        this.context = context;
        container = LayoutInflater.from(context).inflate(R.layout.custom_cached_box_image_view, this);
        imageViewBase = container.findViewById(R.id.imageViewBase);
        // The XML attributes are read after inflation so the loading drawable can be shown on the
        // child view immediately.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CachedImageView);

        try {
            loadingImageRes = typedArray.getResourceId(R.styleable.CachedImageView_cachedLoadingImage, R.drawable.loading);
            errorImageRes = typedArray.getResourceId(R.styleable.CachedImageView_cachedErrorImage, R.drawable.app_user_neutral);
        } finally {
            // Recycled in finally so the TypedArray is released even if reading a resource id
            // throws.
            typedArray.recycle();
        }

        imageViewBase.setImageResource(loadingImageRes);

        borderLayoutTop = container.findViewById(R.id.layout1);
        borderLayoutBottom = container.findViewById(R.id.layout2);
        CardView cardView = container.findViewById(R.id.card_service);
    }

    public ImageView getImageView() {
        return imageViewBase;
    }

    /**
     * Sets the image, both border layouts and this view to the same height in pixels; the new
     * heights apply at the next layout pass.
     */
    public void getLayoutParamsHeight(int height) {
        imageViewBase.getLayoutParams().height = height;
        borderLayoutTop.getLayoutParams().height = height;
        borderLayoutBottom.getLayoutParams().height = height;
        getLayoutParams().height = height;
    }
    public ProgressBar getProgressBar() {
        return this.progressBar;
    }

    public void loadImageFromRes(int imageRes) {
        imageViewBase.setImageResource(imageRes);
    }

    public void loadImageFromUrl(String imageUrl, int progressBarStyle) {
        int progressBarSize = 50;
        // The progress bar is created and added only once; later calls reuse it and ignore
        // progressBarStyle.
        if (progressBar == null) {
            // Style 1 gives a large spinner of 100 by 100 pixels; 2 and any other value give a
            // small one of 50 by 50.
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
        // The current loading and error resources are read at call time, so setters called earlier
        // take effect here.
        Utils.loadImageWithGlide(context, imageViewBase, imageUrl, loadingImageRes, errorImageRes, progressBar);
    }

    /**
     * pinch to zoom
     */
    public void pinchToZoom(){
        getImageView().setOnTouchListener((View v, MotionEvent event) -> {
            // On the first touch, the view's current matrix is copied before switching to MATRIX,
            // so the image starts from where its previous scale type drew it rather than jumping
            // to identity.
            if (getImageView().getScaleType() != ImageView.ScaleType.MATRIX) {
                imageMatrix.set(getImageView().getImageMatrix());
                getImageView().setScaleType(ImageView.ScaleType.MATRIX);
            }

            ImageView view = (ImageView) v;
            // Names for the masked action codes, used only to build the debug log line below.
            String[] modeArr=new String[] {"DOWN","UP","MOVE","CANCEL","OUTSIDE","POINTER_DOWN","POINTER_UP","7?",	"8?","9?"};
            StringBuilder evStr=new StringBuilder();
            int act=event.getAction();
            int actMasked=act&MotionEvent.ACTION_MASK;
            evStr.append("event ACTION_").append(modeArr[actMasked]);
            if (actMasked==MotionEvent.ACTION_POINTER_DOWN||actMasked==MotionEvent.ACTION_POINTER_UP) {
                // For pointer down and up, the bits above the action code are appended as the
                // pointer id.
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
                    // One finger starts a drag: the matrix and the touch point are saved, and
                    // later moves are measured from them.
                    savedMatrix.set(imageMatrix);
                    startPoint.set(event.getX(), event.getY());
                    print.d(logTag, "mode=DRAG");
                    touchMode=1;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDistance=calculateSpacing(event);
                    print.d(logTag, "oldDist="+oldDistance);
                    // Zoom starts only if the fingers are more than 10 px apart. This keeps
                    // oldDistance above 10 whenever touchMode is 2, so the division below never
                    // uses a tiny or zero divisor.
                    if (oldDistance>10f) {
                        savedMatrix.set(imageMatrix);
                        midPoint.set((event.getX(0)+event.getX(1))/2, (event.getY(0)+event.getY(1))/2);
                        touchMode=2;
                        print.d(logTag, "mode=ZOOM");
                    }
                    break;

                // Lifting any finger ends the gesture; a finger that stays down does nothing until
                // a new ACTION_DOWN.
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    touchMode=0;
                    print.d(logTag, "mode=NONE");
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchMode==1) {
                        imageMatrix.set(savedMatrix);
                        // The offset is applied to the saved matrix. For example, starting at
                        // (100,200) and moving to (130,180) translates the image by (30,-20).
                        imageMatrix.postTranslate(event.getX()-startPoint.x, event.getY()-startPoint.y);
                    }
                    else if (touchMode==2) {

                        float newDist = calculateSpacing(event);
                        print.d(logTag, "newDist="+newDist);

                        if (newDist>10f) {
                            imageMatrix.set(savedMatrix);
                            // For example, fingers 100 px apart at the start and 150 px apart now
                            // give a scale of 1.5, applied about the midpoint fixed at the start
                            // of the gesture.
                            float scale = (newDist/oldDistance);
                            imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }
                    }
                    break;

                default:
                    break;
            }
            // The matrix is reapplied on every event, including ones that did not change it.
            view.setImageMatrix(imageMatrix);
            // Returning true consumes the event, so the rest of the gesture's events reach this
            // listener.
            return true;
        });
    }

    /**
     * Euclidean distance between pointer indices 0 and 1; the callers use it only on events that
     * carry two pointers.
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

    /**
     * Only stores the resource; it is used on the next loadImageFromUrl.
     */
    public void setImageOnLoadingError(int errorImageRes) {
        this.errorImageRes = errorImageRes;
    }

    /**
     * Replaces only the field; the inflated child view stays in the layout.
     */
    public void setImageView(ImageViewBase imageViewBase) {
        this.imageViewBase = imageViewBase;
    }
    /**
     * Shows the given drawable immediately, unlike setLoadingAndErrorImage, which only stores the
     * ids for the next URL load.
     */
    public void setLoadingAndError(int resId){
        imageViewBase.setImageResource(resId);
    }
    public void setLoadingAndErrorImage(int loadingImageRes, int errorImageRes) {
        this.errorImageRes = errorImageRes;
        this.loadingImageRes = loadingImageRes;
    }

    public void setPadding(int padding) {
        imageViewBase.setPadding(padding, padding, padding, padding);
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        imageViewBase.setScaleType(scaleType);
    }
}
