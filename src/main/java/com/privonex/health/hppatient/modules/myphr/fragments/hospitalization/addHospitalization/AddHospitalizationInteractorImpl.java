/*
 * Turns a validated HospitalizationModel into one POST to the save-hospitalization endpoint, using
 * the activity for the request's progress view and the stored auth token. Attachment ids are
 * joined into one comma-separated field, and the response goes straight to the listener that the
 * presenter supplied.
 */
package com.privonex.health.hppatient.modules.myphr.fragments.hospitalization.addHospitalization;

import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.myphr.models.hospitalization.HospitalizationModel;

public class AddHospitalizationInteractorImpl implements AddHospitalizationInteractor {

    private BaseActivity activity;

    public AddHospitalizationInteractorImpl(BaseActivity context) {
        activity = context;
    }

    @Override
    public void saveHospitalization(HospitalizationModel hospitalizationModel, FetchCachedResponse.FindCachedResponse responseListener) {
        // Rebuilds the id list on each pass: the first id gets no prefix and later ones get a
        // comma, so ids 5 and 9 give "5" and then "5,9".
        String attachId = "";
        if (hospitalizationModel.getUploadedAttachments() != null && !hospitalizationModel.getUploadedAttachments().isEmpty()) {
            for (AttachImageModel model : hospitalizationModel.getUploadedAttachments()) {
                attachId = AttachmentStringsKt.appendAttachmentId(new StringBuilder(attachId), attachId.trim().isEmpty() ? "" : ",", model);
            }
        }
        print.d("AddHospitalization", "Attachment Id = " + attachId);
        print.d("AddHospitalization", "URL = " + ApiConstant.SAVE_HOSPITAL);
        // Keys and values are matched by position, so both arrays must keep the same length and
        // order. A blank hospitalization id is sent as "0", as is an empty attachment list, and
        // both dates go through formatDate before sending.
        new FetchCachedResponse(activity, ApiConstant.SAVE_HOSPITAL, false, activity.getProgressViewLayout())
                .postResponse(new String[]{"hospitalizationId", "doctorName", "hospitalName", "reason", "startDateMs", "endDateMs", "attachmentId",
                        "token", "timezoneOffset", "tz"},
                        new String[]{(hospitalizationModel.getHospitalizationId() != null && !hospitalizationModel.getHospitalizationId().trim().isEmpty() ? hospitalizationModel.getHospitalizationId() : "0"),
                                hospitalizationModel.getDoctorName(), hospitalizationModel.getHospitalName(), hospitalizationModel.getReason(),
                                Utils.formatDate(hospitalizationModel.getStartDate().trim(), "dd-MM-yy", "dd MMM yyyy"),
                                Utils.formatDate(hospitalizationModel.getEndDate().trim(), "dd-MM-yy", "dd MMM yyyy"),
                                attachId.trim().isEmpty() ? "0" : attachId, AppPreference.getAuthToken(activity), Utils.getTimeZoneMin(), Utils.getTimeZoneName()}, 1, responseListener);
    }
}
