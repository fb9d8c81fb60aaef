/*
 * Passes a bitmap from the zza callback through zzp.zza, then hands the result to the stored
 * owner's c method with the value 0.
 */
package castmedia;

import android.graphics.Bitmap;

import com.google.android.gms.cast.framework.media.internal.zza;
import com.google.android.gms.cast.framework.media.internal.zzp;

public final class BitmapCallbackForwarder implements zza {
    
    public final zzp owner;

    public BitmapCallbackForwarder(zzp owner) {
        this.owner = owner;
    }

    @Override
    public final void zza(Bitmap bitmap) {
        Bitmap dispatch = zzp.zza(bitmap);
        owner.c(dispatch, 0);
    }

}
