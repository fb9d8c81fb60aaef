/*
 * Fetches a patient's hospitalization list, or one hospitalization's details, through
 * FetchCachedResponse and maps the JSON with the ObjectMapper taken from AppController. Each
 * request builds a URL carrying the stored auth token and gives FetchCachedResponse a callback
 * that sends cached and live bodies into one parse step. A body with status true goes to
 * ServiceListener.serviceSuccess; a false or missing status, a parse error, or a live error goes
 * to serviceFailed. One shared instance from getInstance serves all calls.
 */
package com.privonex.health.hppatient.modules.myphr.service.HospitalizationService;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.controller.BaseResponseModel;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.myphr.models.hospitalization.GetPatientHospitalizationDetailResponseModel;
import com.privonex.health.hppatient.modules.myphr.models.hospitalization.GetPatientHospitalizationResponseModel;

import java.io.IOException;

public class HospitalizationService {
    final private String TAG = "HospitalizationService";
    /**
     * Created on the first getInstance call and reused afterwards, so the mapper is fetched from
     * AppController only once.
     */
    private static HospitalizationService instance;
    private ObjectMapper objectMapper;

    private HospitalizationService() {
        objectMapper = AppController.getObjectMapper();
    }

    public static HospitalizationService getInstance() {
        if (instance == null)
            instance = new HospitalizationService();
        return instance;
    }

    public void getPatientHospitalization(final BaseActivity context, final ServiceListener serviceListener) {
        // "token=" is appended to the constant with no separator of its own, so the constant has
        // to end where a query parameter can follow.
        String url = ApiConstant.GET_PATIENT_HOSPITALIZATION + "token=" + AppPreference.getAuthToken(context);
        // the auth token is left out of the log
        print.d(TAG, "getPatientHospitalization url " + ApiConstant.GET_PATIENT_HOSPITALIZATION);
        new FetchCachedResponse(context, url, false, context.getProgressViewLayout())
                .getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String response) {
                        // Cached and live bodies go through the same parse, so the listener gets
                        // the same success and failure rules for both.
                        parseApiResponse(response);
                    }

                    @Override
                    public void responseFromLive(String response) {
                        parseApiResponse(response);
                    }

                    @Override
                    public void responseFromLiveError(String response) {
                        // A live error is reported as a plain failure; the error body is neither
                        // parsed nor passed on.
                        serviceListener.serviceFailed();
                    }

                    private void parseApiResponse(String response) {
                        print.v(TAG, "getPatientHospitalization response " + response);
                        try {
                            // Reads the body into the list response model, held as
                            // BaseResponseModel so that only its status is checked here.
                            BaseResponseModel getPatientInsuranceResponseModel = objectMapper.readValue(response, GetPatientHospitalizationResponseModel.class);

                            // Success needs an explicit true; a false status and a missing status
                            // both count as failure.
                            if (getPatientInsuranceResponseModel.getStatus() != null && getPatientInsuranceResponseModel.getStatus()) {
                                serviceListener.serviceSuccess(getPatientInsuranceResponseModel);
                            } else {
                                serviceListener.serviceFailed();
                            }
                        } catch (IOException e) {
                            // Jackson parse and mapping errors are IOExceptions, so malformed JSON
                            // ends here as serviceFailed; other runtime exceptions are not caught.
                            e.printStackTrace();
                            serviceListener.serviceFailed();
                        }

                    }
                });
    }

    /**
     * Asks for one hospitalization by appending its id as a second query parameter without
     * encoding it, so "H12" gives ...token=<token>&hospitalizationId=H12 and a null id gives
     * hospitalizationId=null.
     */
    public void getPatientHospitalizationDetail(final BaseActivity context, String hospitalizationId, boolean useCache, final ServiceListener serviceListener) {
        String url = ApiConstant.GET_PATIENT_HOSPITALIZATION + "token=" + AppPreference.getAuthToken(context) + "&hospitalizationId=" + hospitalizationId;
        // the auth token is left out of the log
        print.d(TAG, "getPatientHospitalization url " + ApiConstant.GET_PATIENT_HOSPITALIZATION + "&hospitalizationId=" + hospitalizationId);
        new FetchCachedResponse(context, url, false, context.getProgressViewLayout())
                .getCachedResponse(useCache, 1, new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String response) {
                        parseApiResponse(response);
                    }

                    @Override
                    public void responseFromLive(String response) {
                        parseApiResponse(response);
                    }

                    @Override
                    public void responseFromLiveError(String response) {
                        serviceListener.serviceFailed();
                    }

                    private void parseApiResponse(String response) {
                        print.v(TAG, "getPatientHospitalization response " + response);
                        try {
                            // Same checks as the list request, but the body is read into the
                            // detail response model.
                            BaseResponseModel getPatientInsuranceResponseModel = objectMapper.readValue(response, GetPatientHospitalizationDetailResponseModel.class);

                            if (getPatientInsuranceResponseModel.getStatus() != null && getPatientInsuranceResponseModel.getStatus()) {
                                serviceListener.serviceSuccess(getPatientInsuranceResponseModel);
                            } else {
                                serviceListener.serviceFailed();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            serviceListener.serviceFailed();
                        }

                    }
                });
    }

    /**
     * Callers get the parsed response model in serviceSuccess; because the service takes a raw
     * ServiceListener, T is not checked against the model actually delivered.
     */
    public interface ServiceListener<T> {
        void serviceSuccess(T response);

        void serviceFailed();
    }
}
