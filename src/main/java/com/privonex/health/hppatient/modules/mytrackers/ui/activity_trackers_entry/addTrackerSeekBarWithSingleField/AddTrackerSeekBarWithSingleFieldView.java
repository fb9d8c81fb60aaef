/*
 * Adds, on top of the shared entry callbacks, those of a form with status radio buttons and a seek
 * bar. They set up both from a template field, show the slider for a chosen button, with or
 * without animation, and show help for a tracker type.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerSeekBarWithSingleField;

import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.TrackerEntryView;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableFieldModel;

/**
 * The seek-bar entry screen, as its presenter sees it.
 */
public interface AddTrackerSeekBarWithSingleFieldView extends TrackerEntryView {

    void initHelp(String type);

    void setUpRadioButtons(TrackableFieldModel field);

    void setUpSeekBar(TrackableFieldModel field);

    void showSlider(RadioButtonCustom radioButton, boolean animate);
}
