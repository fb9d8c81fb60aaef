/*
 * Jackson binding for the list reply. Unknown keys are ignored, and the list is null rather than
 * empty when the reply has no hospitalization key, so callers must null-check it before iterating.
 */
package com.privonex.health.hppatient.modules.myphr.models.hospitalization;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.privonex.health.hppatient.controller.BaseResponseModel;

import java.util.List;

/**
 * Answer of getPatientHospitalization: the status and the patient's hospitalizations.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPatientHospitalizationResponseModel extends BaseResponseModel {

    /**
     * Jackson fills this through the setter with one HospitalizationModel for each array element.
     */
    private List<HospitalizationModel> hospitalization;

    public List<HospitalizationModel> getHospitalization() {
        return hospitalization;
    }

    public void setHospitalization(List<HospitalizationModel> hospitalization) {
        this.hospitalization = hospitalization;
    }
}
