/*
 * Player listener that waits for the embedded player to become ready, then hides the dialog's
 * loading view and loads the dialog's video.
 */
package dialogs;

import android.view.View;

import androidx.annotation.NonNull;

import com.privonex.health.hppatient.dialog.YoutubeDialog;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

public final class YoutubePlayerReadyListener extends AbstractYouTubePlayerListener {
	public final YoutubeDialog dialog;

	public YoutubePlayerReadyListener(YoutubeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onReady(@NonNull YouTubePlayer youTubePlayer) {
		dialog.loadingView.setVisibility(View.GONE);
		// The second argument is the start time in seconds, so the video starts from its
		// beginning.
		youTubePlayer.loadVideo(dialog.videoId, 0);
	}
}
