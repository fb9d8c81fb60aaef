/*
 * Rounded bitmap drawable for API 21 and above that supplies a rounded-rectangle Outline and
 * passes mipmap queries and changes through to the wrapped bitmap.
 */
package drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

@RequiresApi(21)
public final class RoundedBitmapOutlineDrawable extends RoundedBitmapDrawable {
    public RoundedBitmapOutlineDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * Places a box of width i2 and height i3 inside rect by gravity i, writing the result into
     * outRect, using layout direction 0 (left to right).
     */
    @Override
    public final void b(int i, int i2, int i3, Rect rect, Rect outRect) {
        Gravity.apply(i, i2, i3, rect, outRect, 0);
    }

    @Override
    public final void getOutline(@NonNull Outline outline) {
        // c() is called before h is read; the outline is h rounded by the current corner radius.
        c();
        outline.setRoundRect(h, getCornerRadius());
    }

    @Override
    public final boolean hasMipMap() {
        // Returns false when there is no bitmap. setMipMap likewise does nothing then, and
        // otherwise invalidates so the drawable redraws.
        Bitmap bitmap = this.a;
        return bitmap != null && bitmap.hasMipMap();
    }

    @Override
    public final void setMipMap(boolean mipMap) {
        Bitmap bitmap = this.a;
        if (bitmap != null) {
            bitmap.setHasMipMap(mipMap);
            invalidateSelf();
        }
    }
}
