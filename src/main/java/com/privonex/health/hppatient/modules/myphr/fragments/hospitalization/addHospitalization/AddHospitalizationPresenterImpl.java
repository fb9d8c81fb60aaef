/*
 * Validates the form data handed over by the view and, when it passes, starts the save through the
 * interactor while tracking whether a request is outstanding. One response listener, built once in
 * init, parses live responses and reports success or failure back to the view, clearing the
 * in-progress flag on every live outcome.
 */
package com.privonex.health.hppatient.modules.myphr.fragments.hospitalization.addHospitalization;

import androidx.fragment.app.Fragment;

import logging.DebugLogger;

import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.myphr.models.hospitalization.GetPatientHospitalizationDetailResponseModel;
import com.privonex.health.hppatient.modules.myphr.models.hospitalization.HospitalizationModel;

public class AddHospitalizationPresenterImpl implements AddHospitalizationPresenter {

    /**
     * Set just before the save call and cleared in each live-response and error branch; the view
     * reads it to block repeat taps.
     */
    private boolean apiCallInProgress;
    private final String TAG = "AddHospitalization";

    private AddHospitalizationView view;
    private AddHospitalizationInteractor interactor;
    private FetchCachedResponse.FindCachedResponse responseListener;

    public AddHospitalizationPresenterImpl(Fragment fragment) {
        // The fragment must implement AddHospitalizationView and sit in a BaseActivity, or these
        // casts throw ClassCastException.
        view = (AddHospitalizationView) fragment;
        interactor = new AddHospitalizationInteractorImpl((BaseActivity) fragment.getActivity());
        init();
    }

    private void init() {
        responseListener = new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(String successResponse) {
                DebugLogger.log("successResponse ", successResponse, TAG);
                parseApiResponse(successResponse);
            }

            private void parseApiResponse(String successResponse) {
                GetPatientHospitalizationDetailResponseModel responseModel = null;
                try {
                    responseModel = AppController.getObjectMapper().readValue(successResponse, GetPatientHospitalizationDetailResponseModel.class);
                    // A null or false status counts as failure, as does any exception while
                    // parsing, such as a malformed body.
                    if (responseModel.getStatus() != null && responseModel.getStatus()) {
                        apiCallInProgress = false;
                        view.onAPISuccess(responseModel.getHospitalization());
                    } else {
                        apiCallInProgress = false;
                        view.onAPIFailure();
                    }
                } catch (Exception e) {
                    apiCallInProgress = false;
                    view.onAPIFailure();
                }
            }

            @Override
            public void responseFromCache(String cachedResponse) {

            }

            @Override
            public void responseFromLiveError(String errorMessage) {
                apiCallInProgress = false;
                view.onAPIFailure();
            }
        };
    }

    @Override
    public boolean isAPICallInProgress() {
        return apiCallInProgress;
    }

    @Override
    public void validateFields(HospitalizationModel hospitalizationModel) {
        // All three checks run even after one fails, so several field errors can show at once; the
        // attachment check runs only when every field passes.
        view.invalidateErrors();

        boolean isError = false;
        // Dates are compared as parsed from the displayed dd MMM yyyy text; the same day for both
        // dates passes, since only an end strictly before the start is an error.
        if (Utils.getMiliFromDate(hospitalizationModel.getEndDate(), "dd MMM yyyy") < Utils.getMiliFromDate(hospitalizationModel.getStartDate(), "dd MMM yyyy")) {
            view.showInvalidDates();
            isError = true;
        }
        // An empty doctor name is allowed, but a non-empty one needs at least two characters after
        // trimming, so "A" fails and "Al" passes.
        if (!hospitalizationModel.getDoctorName().trim().isEmpty() && hospitalizationModel.getDoctorName().trim().length() < 2) {
            view.showInvalidDoctorName();
            isError = true;
        }
        if (hospitalizationModel.getReason().trim().isEmpty()) {
            view.showEmptyValidationErrorForReason();
            isError = true;
        }
        if (isError) {
            return;
        }
        if (view.isAttachmentComplete()) {
            apiCallInProgress = true;
            interactor.saveHospitalization(hospitalizationModel, responseListener);
        } else {
            view.showAttachmentNotCompleteError();
        }
    }
}
