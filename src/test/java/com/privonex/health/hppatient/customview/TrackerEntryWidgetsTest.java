/*
 * Robolectric tests of the oxygen-level entry screen's numeric field, date-and-time picker and
 * reading-method drop-down. Each test signs in and builds the screen from the Intent that
 * IntentFactory makes for tracker "15", then drives one widget and checks the text and the error
 * that the field's TextInputLayout shows.
 */
package com.privonex.health.hppatient.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.dropdown.DropDownDialog;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.modules.mytrackers.intent_maker.IntentFactory;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddOxygenLevelTrackerEntry;
import com.privonex.health.hppatient.testutil.TestSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The numeric edit text, the date-and-time picker and the drop-down list, on the oxygen-level
 * entry screen, opened with the Intent the tracker list builds for tracker 15.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerEntryWidgetsTest {

    @Before
    public void signIn() {
        TestSession.signIn();
    }

    private AddOxygenLevelTrackerEntry openOxygenEntry() {
        Application app = RuntimeEnvironment.getApplication();
        // The tracker list's own factory gives the screen the same extras it gets in the app; the
        // activity class is still named explicitly to buildActivity.
        Intent intent = new IntentFactory(app).getTrackerIntent("15");
        return Robolectric.buildActivity(AddOxygenLevelTrackerEntry.class, intent).setup().get();
    }

    @Test
    public void numericFieldShowsTheMissingReadingErrorAndTypingClearsIt() {
        AddOxygenLevelTrackerEntry screen = openOxygenEntry();
        // A valid date is set first, leaving the empty reading as the field under test.
        screen.editTextDate.setText("05/Mar/2014 10:30 AM");
        screen.editTextFieldLevel.setText("");
        // validate() is called directly, not through a save button.
        screen.validate();
        assertEquals(screen.getString(R.string.error_mandatory_field_missing),
                String.valueOf(screen.editTextFieldLevel.textInputLayout.getError()));
        screen.editTextFieldLevel.setText("97");
        assertEquals("97", screen.editTextFieldLevel.getText());
        // Typing a value must clear the earlier error.
        assertNull(screen.editTextFieldLevel.textInputLayout.getError());
    }

    @Test
    public void dateAndTimePickerHandsTheValueBackAndAFutureOneIsRefused() {
        AddOxygenLevelTrackerEntry screen = openOxygenEntry();
        // A height above zero shows the row was laid out before it is clicked.
        assertTrue(screen.relDateTop.getHeight() > 0);
        screen.relDateTop.performClick();
        DateAndTimePickerDialog picker = (DateAndTimePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from zero: (2014, 2, 5) at 10:30 must come back as "05/Mar/2014 10:30 AM".
        picker.datePicker.updateDate(2014, 2, 5);
        picker.timePicker.setCurrentHour(10);
        picker.timePicker.setCurrentMinute(30);
        picker.findViewById(R.id.buttonOk).performClick();
        assertEquals("05/Mar/2014 10:30 AM", screen.editTextDate.getText());
        assertNull(screen.editTextDate.textInputLayout.getError());

        screen.relDateTop.performClick();
        picker = (DateAndTimePickerDialog) ShadowDialog.getLatestDialog();
        // 1 January 2999 lies in the future, so OK must leave the future-date error on the field.
        picker.datePicker.updateDate(2999, 0, 1);
        picker.findViewById(R.id.buttonOk).performClick();
        assertEquals(screen.getString(R.string.error_text_future_date),
                String.valueOf(screen.editTextDate.textInputLayout.getError()));
    }

    /** The reading method's list opens (laid out as it shows) and the method tapped is the one shown. */
    @Test
    public void dropDownListOpensAndTheChosenItemShows() {
        AddOxygenLevelTrackerEntry screen = openOxygenEntry();
        assertTrue(screen.oxygenLevelReadingDropdown.editText.isShown() && screen.oxygenLevelReadingDropdown.editText.getHeight() > 0);
        screen.oxygenLevelReadingDropdown.editText.performClick();
        // Idling the main looper lets the dialog show and its list lay out rows, which getChildAt
        // needs.
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = ((DropDownDialog) ShadowDialog.getLatestDialog()).listView;
        View second = rows.getChildAt(1);
        assertTrue(second.isShown());
        // Unlike the shadow's item click in the other tests, this passes the laid-out row, its
        // position and its id to the list's click listener.
        rows.performItemClick(second, 1, rows.getItemIdAtPosition(1));
        // Position 1 must leave the ARTERIALBLOOD string in the drop-down's field.
        assertEquals(screen.getString(R.string.ARTERIALBLOOD), screen.oxygenLevelReadingDropdown.getText());
    }
}
