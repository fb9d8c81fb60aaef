package com.privonex.health.hppatient.dialog;

import android.app.Dialog;

import com.privonex.health.hppatient.controller.BaseActivity;

/**
 * Dialog shown at the end of a video consultation. The activity that opened it is kept in the
 * static activityMain, which its button listeners (dialogs.FeedbackResponseListener,
 * dialogs.VideoConsultationFinishListener) read to toast and to finish the consultation screen.
 */
public class FeedbackDialog extends Dialog {

    public static BaseActivity activityMain;

    public FeedbackDialog(BaseActivity activity) {
        super(activity);
        activityMain = activity;
    }
}
