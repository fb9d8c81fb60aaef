package com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.monitoring_dialog;

import android.app.AlertDialog;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;

/**
 * Dialogs of the monitoring dashboard.
 */
public class MonitoringDialog {

    /**
     * Tells the user that the plan has no questions left to ask.
     */
    public static void showQuestionCountWarningDialog(BaseActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.monitoring_question_count_warning_title)
                .setMessage(R.string.monitoring_question_count_warning_message)
                .setPositiveButton(R.string.monitoring_question_count_warning_ok, null)
                .show();
    }
}
