package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerSeekBarWithSingleField;

import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableFieldModel;

/**
 * The seek-bar entry screen, as its presenter sees it.
 */
public interface AddTrackerSeekBarWithSingleFieldView {

    boolean isAttachmentComplete();

    void onAPIFailure();

    void onAPISuccess(String apiResponse);

    void initHelp(String type);

    void setUpRadioButtons(TrackableFieldModel field);

    void setUpSeekBar(TrackableFieldModel field);

    void showAttachmentNotCompleteError();

    void showEmptyValidationErrorForReadingTaken();

    void showValidationErrorForReadingTaken();

    void showSlider(RadioButtonCustom radioButton, boolean animate);
}
