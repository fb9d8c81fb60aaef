/*
 * Relays each progress update from the zzj callback to zzf.a with the stored dispatcher, boxed
 * into a two-element Long array with progress first and duration second.
 */
package castmedia;

import com.google.android.gms.cast.framework.media.internal.zzf;
import com.google.android.gms.cast.framework.media.internal.zzj;

public final class ProgressCallbackForwarder extends zzj {

    public final zzf dispatcher;

    public ProgressCallbackForwarder(zzf dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void zzb(long progress, long duration) {
        zzf.a(dispatcher, new Long[]{Long.valueOf(progress), Long.valueOf(duration)});
    }

}
