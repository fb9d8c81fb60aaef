/*
 * Click handler that releases the dialog's player view before dismissing the dialog, so the player
 * is torn down on close.
 */
package dialogs;

import android.view.View;

import com.privonex.health.hppatient.dialog.YoutubeDialog;

public final class YoutubeDialogCloseListener implements View.OnClickListener {
	public final YoutubeDialog dialog;

	public YoutubeDialogCloseListener(YoutubeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.playerView.release();
		dialog.dismiss();
	}
}
