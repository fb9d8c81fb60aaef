package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

/**
 * What every tracker entry screen shows its presenter: the save's answer and the errors of the
 * reading date and the attachments.
 */
public interface TrackerEntryView {

    boolean isAttachmentComplete();

    void onAPIFailure();

    void onAPISuccess(String apiResponse);

    void showAttachmentNotCompleteError();

    void showEmptyValidationErrorForReadingTaken();

    void showValidationErrorForReadingTaken();
}
