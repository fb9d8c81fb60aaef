/*
 * Connects the tracker entry screen to the interactor. The constructor rejects a blank type,
 * treats the activity as the view and builds the interactor. It then runs init, which places the
 * trackable's radio-button and seek-bar fields on the view and creates the one callback that every
 * request shares. validateFields checks the taken-on date and the attachments, then marks a
 * request as in progress and calls save or update. The callback clears that flag and reports
 * success or failure to the view.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerSeekBarWithSingleField;

import logging.DebugLogger;

import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableFieldModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableModel;

import org.json.JSONObject;

public class AddTrackerSeekBarWithSingleFieldPresenterImpl implements AddTrackerSeekBarWithSingleFieldPresenter {

    private final String TAG = getClass().getSimpleName();
    private BaseActivity activity;
    private AddTrackerSeekBarWithSingleFieldView view;
    private String type;
    private TrackableModel tracker;
    /**
     * Set just before a save or update is dispatched and cleared by every outcome of the live
     * callbacks; the view can read it through isAPICallInProgress.
     */
    private boolean apiCallInProgress;
    private FetchCachedResponse.FindCachedResponse response;
    private AddTrackerSeekBarWithSingleFieldInteractor interactor;
    public AddTrackerSeekBarWithSingleFieldPresenterImpl(BaseActivity activity, String type) {
        this.activity = activity;
        // The activity must also implement the view interface, or this cast throws a
        // ClassCastException.
        view = ((AddTrackerSeekBarWithSingleFieldView) activity);

        // The type is trimmed before it is stored, so " x " is looked up as "x".
        if (type == null || type.trim().isEmpty()) {
            throw new IllegalArgumentException("Tracker type must be set");
        } else {
            this.type = type.trim();
        }

        interactor = new AddTrackerSeekBarWithSingleFieldInteractorImpl(activity);
        init();
    }

    private void init() {
        // An unknown type gives a null tracker, so no widgets or help are set up, but the response
        // callback is still created below and saving still works.
        tracker = TrackerUtils.getTrackableModel(type);
        if (tracker != null) {
            String trackableIdFromName = TrackerUtils.getTrackableIdFromName(type);
            String fieldForRadioButton = TrackerUtils.getFieldForRadioButton(trackableIdFromName);
            String fieldForSeekBar = TrackerUtils.getFieldForSeekBar(trackableIdFromName);

            // Names are compared without regard to case. Because of the else-if, a field that
            // matches the radio-button name is never also used as the seek bar, and a field that
            // matches neither name is skipped.
            for (TrackableFieldModel field : tracker.getFields()) {
                if (fieldForRadioButton != null && fieldForRadioButton.equalsIgnoreCase(field.getName())) {
                    view.setUpRadioButtons(field);
                } else if (fieldForSeekBar != null && fieldForSeekBar.equalsIgnoreCase(field.getName())) {
                    view.setUpSeekBar(field);
                }
            }

            view.initHelp(trackableIdFromName);
        }

        response = new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String s) {
            }

            @Override
            public void responseFromLive(String s) {
                DebugLogger.log("22Nov2017 successResponse ", s, TAG);
                parseApiResponse(s);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                apiCallInProgress = false;
                view.onAPIFailure();
            }

            private void parseApiResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // A missing or non-boolean "status" counts as false and is reported as a
                    // failure.
                    if (object.optBoolean("status", false)) {
                        apiCallInProgress = false;
                        view.onAPISuccess(s);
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
    public boolean isAPICallInProgress() {
        return apiCallInProgress;
    }

    @Override
    public void validateFields(AddTrackerSeekBarWithSingleFieldDataSet dataSet, boolean isNew) {

        Utils.hideSoftKeyboard(activity);

        // The checks run in order (empty date, future date, unfinished attachments), and the first
        // one that fails returns without sending a request or setting the flag.
        if (dataSet.getTakenOn().trim().isEmpty()) {
            view.showEmptyValidationErrorForReadingTaken();
            return;
        }

        if(Utils.checkIsFutureDate(dataSet.getTakenOn(), "dd/MMM/yyyy hh:mm a")){
            view.showValidationErrorForReadingTaken();
            return;
        }

        if(!view.isAttachmentComplete()) {
            view.showAttachmentNotCompleteError();
            return;
        }

        // The flag is set before dispatch so that it is already true while the request is running.
        apiCallInProgress = true;
        if (isNew) {
            interactor.saveData(dataSet, response);
        } else {
            interactor.updateData(dataSet, response);
        }
    }
}
