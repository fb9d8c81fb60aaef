/*
 * Serves as both a zza bitmap callback and a zzam status callback, with one untyped field that
 * each path casts to the type it needs. A bitmap goes to a zzp owner's c method with the value 3.
 * Metadata, preload, queue and status notifications call the matching listener on a
 * RemoteMediaPlayer. All other callbacks do nothing. Each instance must wrap the type its callers
 * will use; a mismatch throws ClassCastException at the cast.
 */
package castmedia;

import android.graphics.Bitmap;

import com.google.android.gms.cast.MediaError;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.cast.framework.media.internal.zza;
import com.google.android.gms.cast.framework.media.internal.zzp;
import com.google.android.gms.cast.internal.Logger;
import com.google.android.gms.cast.internal.zzam;

import java.util.List;

public final class RemotePlayerListener implements zza, zzam {

    // Holds either the zzp owner (bitmap callback) or the RemoteMediaPlayer (status callbacks).
    public final Object player;

    public RemotePlayerListener(Object player) {
        this.player = player;
    }

	@Override
	public final void zza() {
	}

	@Override
	public final void zza(Bitmap bitmap) {
		zzp owner = (zzp) player;
		Logger logger = zzp.n;
		owner.c(bitmap, 3);
	}

	@Override
	public final void zzb(MediaError mediaError) {
	}

	@Override
	public final void zzc() {
		// Listener fields may be null, and then the update is dropped without error. zzd, zzk and
		// zzm use the same null check.
		RemoteMediaPlayer.OnMetadataUpdatedListener listener = ((RemoteMediaPlayer) player).f;

    	if (listener != null) {
        	listener.onMetadataUpdated();
    	}
	}

	@Override
	public final void zzd() {
		// The preload notification reads the player's d field, while queue and status
		// notifications use e and g.
		RemoteMediaPlayer.OnPreloadStatusUpdatedListener listener = ((RemoteMediaPlayer) player).d;

    	if (listener != null) {
        	listener.onPreloadStatusUpdated();
    	}
	}

	@Override
	public final void zze(int[] itemIds) {
	}

	@Override
	public final void zzf(int[] itemIds, int index) {
	}

	@Override
	public final void zzg(MediaQueueItem[] items) {
	}

	@Override
	public final void zzh(int[] itemIds) {
	}

	@Override
	public final void zzi(List first, List second, int index) {
	}

	@Override
	public final void zzj(int[] itemIds) {
	}

	@Override
	public final void zzk() {
		RemoteMediaPlayer.OnQueueStatusUpdatedListener listener = ((RemoteMediaPlayer) player).e;

    	if (listener != null) {
        	listener.onQueueStatusUpdated();
    	}
	}

	@Override
	public final void zzl() {
	}

	@Override
	public final void zzm() {
		RemoteMediaPlayer.OnStatusUpdatedListener listener = ((RemoteMediaPlayer) player).g;

		if (listener != null) {
        	listener.onStatusUpdated();
    	}
	}

}
