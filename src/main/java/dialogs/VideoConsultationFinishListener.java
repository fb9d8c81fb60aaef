/*
 * Shared click handler that ends the video consultation by calling setFinish on the activity held
 * statically by FeedbackDialog. That activity must be a VideoConsultationActivity or the cast
 * fails.
 */
package dialogs;

import android.view.View;

import com.privonex.health.hppatient.dialog.FeedbackDialog;
import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoConsultationActivity;

public final class VideoConsultationFinishListener implements
		View.OnClickListener {
	public static final VideoConsultationFinishListener instance
			= new VideoConsultationFinishListener();

	@Override
	public final void onClick(View v) {
		((VideoConsultationActivity) FeedbackDialog.activityMain).setFinish();
	}
}
