package com.privonex.health.hppatient.customview.imageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Image loaded from a URL (with loading and error images, see CachedBoxImageView), used for
 * profile pictures, logos and article images; setZoom turns on pinch zoom (gallery).
 */
public class CachedImageView extends CachedBoxImageView {

    public CachedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CachedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Lets the user drag and pinch-zoom the image.
     */
    public void setZoom(Context context) {
        pinchToZoom();
    }
}
