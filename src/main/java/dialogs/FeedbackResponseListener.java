package dialogs;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.dialog.FeedbackDialog;
import com.privonex.health.hppatient.managers.internet.APIInternetService;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoConsultationActivity;

import logging.DebugLogger;

/**
 * Both callbacks read the static FeedbackDialog.activityMain, which must be set before the request
 * returns.
 */
public final class FeedbackResponseListener implements
		APIInternetService.ResponseListener {
	@Override
	public final void responseSuccess(String response) {
		BaseActivity activityMain = FeedbackDialog.activityMain;
		Utils.showToast(activityMain, activityMain.getString(R.string
				.feedback_label_submitted));
		((VideoConsultationActivity) FeedbackDialog.activityMain).setFinish();
	}

	@Override
	public final void responseFailure(VolleyError error) {
		// When error.networkResponse is present, its body is decoded with the default charset and
		// shown as the toast text; otherwise the error's own description is shown.
		String str = error.networkResponse != null
				? new String(error.networkResponse.data) : error.toString();
		DebugLogger.log("failureResponse  123333", str, "VALUE");
		Utils.showToast(FeedbackDialog.activityMain, str);
	}
}
