package com.privonex.health.hppatient.modules.feedback.dialog;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.privonex.health.hppatient.modules.appointments.model.AppointmentsModel;
import com.privonex.health.hppatient.modules.videoconsultation.model.ListModel;

/**
 * Opens a feedback the patient already gave. The feedback dialog is shown with that feedback's id,
 * so it loads the record straight away; a completed feedback is shown read-only (stored rating and
 * comment), one still open shows its form.
 */
public final class ViewFeedbackDialog {

    private ViewFeedbackDialog() {
    }

    /** For an in-person appointment row. */
    public static FeedbackRequestDialog display(FragmentManager fragmentManager, AppointmentsModel model,
                                                Activity activity, String patientFeedbackId) {
        return FeedbackRequestDialog.display(fragmentManager, patientFeedbackId, activity, "", model,
                null, "HEALTH_PROVIDER");
    }

    /** For a video consultation row. */
    public static FeedbackRequestDialog display(FragmentManager fragmentManager, ListModel model,
                                                Activity activity, String patientFeedbackId) {
        return FeedbackRequestDialog.display(fragmentManager, patientFeedbackId, activity, "", model,
                null, "HEALTH_PROVIDER");
    }
}
