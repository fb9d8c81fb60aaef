/*
 * Validates an ECG entry and starts the save or update request, keeping a flag that blocks new
 * submissions while a request is running. The constructor casts the activity to AddEcgTrackerView,
 * so the activity must implement it or a ClassCastException is thrown. validateFields checks the
 * date and attachments and reports any error through the view. When the checks pass, it calls the
 * interactor with a shared response callback. That callback turns the server reply into
 * onAPISuccess or onAPIFailure and clears the flag.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addECGTracker;

import logging.DebugLogger;

import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONObject;

public class AddEcgTrackerPresenterImpl implements AddEcgTrackerPresenter {
    private final String TAG = "AddEcgTracker";

    private AddEcgTrackerInteractor interactor;
    private BaseActivity activity;
    private AddEcgTrackerView view;
    private FetchCachedResponse.FindCachedResponse response;

    /**
     * Set true only right before the interactor is called, and cleared on every live success,
     * failure or error path.
     */
    private boolean apiCallInProgress;

    public AddEcgTrackerPresenterImpl(BaseActivity activity) {
        this.activity = activity;
        view = (AddEcgTrackerView) activity;
        interactor = new AddEcgTrackerInteractorImpl(activity);
        init();
    }

    @Override
    public boolean isAPICallInProgress() {
        return apiCallInProgress;
    }


    private void init() {
        response = new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String apiResponse) {

            }

            @Override
            public void responseFromLive(String apiResponse) {
                DebugLogger.log("22Nov2017 successResponse ", apiResponse, TAG);
                parseApiResponse(apiResponse);
            }

            @Override
            public void responseFromLiveError(String apiResponse) {
                apiCallInProgress = false;
                view.onAPIFailure();
            }

            private void parseApiResponse(String apiResponse) {
                try {
                    // Success requires a boolean status of true. A missing status counts as false,
                    // and unparsable text falls to the catch; both report failure.
                    if (new JSONObject(apiResponse).optBoolean("status", false)) {
                        apiCallInProgress = false;
                        view.onAPISuccess(apiResponse);
                    } else {
                        apiCallInProgress = false;
                        view.onAPIFailure();
                    }
                } catch (Exception e) {
                    apiCallInProgress = false;
                    view.onAPIFailure();
                }
            }
        };
    }

    @Override
    public void validateFields(AddEcgTrackerDataSet dataSet, boolean isNew) {
        Utils.hideSoftKeyboard(activity);
        if (dataSet.getTakenOn().trim().isEmpty()) {
            view.showEmptyValidationErrorForReadingTaken();
        } else if (Utils.checkIsFutureDate(dataSet.getTakenOn(), "dd/MMM/yyyy hh:mm a")) {
            view.showValidationErrorForReadingTaken();
        } else {
            // Every entry, new or updated, needs at least one attachment before it can be sent.
            if (dataSet.getAttachmentIds().isEmpty()) {
                view.showEmptyValidationErrorForAttachments();
                return;
            }

            if (view.isAttachmentComplete()) {
                apiCallInProgress = true;
                if (isNew) {
                    interactor.saveData(dataSet, response);
                } else {
                    interactor.updateData(dataSet, response);
                }
            } else {
                view.showAttachmentNotCompleteError();
            }

        }
    }
}
