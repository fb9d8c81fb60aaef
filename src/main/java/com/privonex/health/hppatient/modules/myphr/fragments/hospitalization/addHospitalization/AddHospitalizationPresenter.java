package com.privonex.health.hppatient.modules.myphr.fragments.hospitalization.addHospitalization;

import com.privonex.health.hppatient.modules.myphr.models.hospitalization.HospitalizationModel;

/**
 * Checks a hospitalization typed on the add screen and saves it when valid.
 */
public interface AddHospitalizationPresenter {
    boolean isAPICallInProgress();

    void validateFields(HospitalizationModel hospitalizationModel);
}
