package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addECGTracker;

/**
 * The ECG entry screen, as its presenter sees it.
 */
public interface AddEcgTrackerView {

    boolean isAttachmentComplete();

    void onAPIFailure();

    void onAPISuccess(String apiResponse);

    void showAttachmentNotCompleteError();

    void showEmptyValidationErrorForAttachments();

    void showEmptyValidationErrorForReadingTaken();

    void showValidationErrorForReadingTaken();
}
