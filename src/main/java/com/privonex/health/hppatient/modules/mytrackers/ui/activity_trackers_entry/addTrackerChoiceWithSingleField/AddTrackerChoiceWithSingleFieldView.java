/*
 * Adds, on top of the shared entry callbacks, those of a form with a radio choice, a value field
 * and a unit. They set up the radio buttons, the text field and the unit field from the template,
 * and show the value field for a chosen option. They also report empty, invalid and out-of-range
 * errors for each part, and the outcome of a unit change, with the unit value held before it.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerChoiceWithSingleField;

import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.TrackerEntryView;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableFieldModel;

/**
 * The choice-and-value entry screen, as its presenter sees it.
 */
public interface AddTrackerChoiceWithSingleFieldView extends TrackerEntryView {

    void onUpdatingUnitFailure(int previousUnitValue);

    void onUpdatingUnitSuccess(int previousUnitValue);

    void setUpRadioButtons(TrackableFieldModel model);

    void setUpTextField(TrackableFieldModel model);

    void setUpUnitField(int defaultUnit, int labelResId);

    void showEmptyValidationErrorForForm();

    void showEmptyValidationErrorForRadioButtons();

    void showEmptyValidationErrorForValue();

    void showInvalidReadingErrorForValue();

    void showMaxRangeValidationErrorForValue();

    void showMinRangeValidationErrorForValue();

    void showValueField(RadioButtonCustom radioButton, boolean animate);
}
