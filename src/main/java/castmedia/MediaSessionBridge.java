/*
 * Turns media session callbacks into calls on the owner's i member. Play, pause and the matching
 * media keys all call togglePlayback. A seek request is wrapped in a MediaSeekOptions and passed
 * to seek.
 */
package castmedia;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.framework.media.internal.zzp;

public final class MediaSessionBridge extends MediaSessionCompat.Callback {

    public final zzp owner;

    public MediaSessionBridge(zzp owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onMediaButtonEvent(Intent intent) {
        // The key event is read from the standard Intent.EXTRA_KEY_EVENT extra. An intent without
        // that extra gives null, which the check below ignores.
        KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
        
        // 127 = KEYCODE_MEDIA_PAUSE, 126 = KEYCODE_MEDIA_PLAY
        if (keyEvent != null && (keyEvent.getKeyCode() == 127 || keyEvent.getKeyCode() == 126)) {
            owner.i.togglePlayback();
        }

        // Returns true for every intent, so the button event counts as handled even when its key
        // code matched neither case.
        return true;
    }

    @Override
    public final void onPause() {
        owner.i.togglePlayback();
    }

    @Override
    public final void onPlay() {
        owner.i.togglePlayback();
    }

    @Override
    public final void onSeekTo(long position) {
        MediaSeekOptions.Builder builder = new MediaSeekOptions.Builder();
        builder.setPosition(position);
        MediaSeekOptions build = builder.build();
        owner.i.seek(build);
    }

}
