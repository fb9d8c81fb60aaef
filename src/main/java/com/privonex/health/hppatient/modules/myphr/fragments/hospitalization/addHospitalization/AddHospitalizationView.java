package com.privonex.health.hppatient.modules.myphr.fragments.hospitalization.addHospitalization;

import com.privonex.health.hppatient.modules.myphr.models.hospitalization.HospitalizationModel;

/**
 * The add-hospitalization screen as its presenter sees it: field errors, the attachment state and
 * the save's outcome.
 */
public interface AddHospitalizationView {
    void showInvalidHospitalName();

    void showInvalidDates();

    void showInvalidDoctorName();

    void showEmptyValidationErrorForReason();

    void showAttachmentNotCompleteError();

    void showInvalidDateForAdmissionDate();

    void showInvalidDateForDischargeDate();

    void invalidateErrors();

    boolean isAttachmentComplete();

    void onAPISuccess(HospitalizationModel hospitalizationModel);

    void onAPIFailure();
}
