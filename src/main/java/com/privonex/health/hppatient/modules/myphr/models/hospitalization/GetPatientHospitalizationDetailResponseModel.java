/*
 * Jackson binding for the single-hospitalization reply. Unknown JSON properties are skipped, and
 * hospitalization stays null when the reply lacks that object.
 */
package com.privonex.health.hppatient.modules.myphr.models.hospitalization;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.privonex.health.hppatient.controller.BaseResponseModel;

/**
 * Answer of getPatientHospitalization for one hospitalizationId: the status and that
 * hospitalization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPatientHospitalizationDetailResponseModel extends BaseResponseModel {

    /**
     * Filled by Jackson through the setter from the key named after this bean property.
     */
    private HospitalizationModel hospitalization;

    public HospitalizationModel getHospitalization() {
        return hospitalization;
    }

    public void setHospitalization(HospitalizationModel hospitalization) {
        this.hospitalization = hospitalization;
    }
}
