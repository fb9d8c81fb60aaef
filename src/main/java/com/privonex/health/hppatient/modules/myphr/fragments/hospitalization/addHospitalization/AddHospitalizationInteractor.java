/*
 * Contract for the add-hospitalization model layer: saveHospitalization takes the filled model and
 * reports the result through the given FindCachedResponse listener.
 */
package com.privonex.health.hppatient.modules.myphr.fragments.hospitalization.addHospitalization;

import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.modules.myphr.models.hospitalization.HospitalizationModel;

/**
 * Sends a hospitalization to the server.
 */
public interface AddHospitalizationInteractor {
    void saveHospitalization(HospitalizationModel hospitalizationModel, FetchCachedResponse.FindCachedResponse responseListener);
}
