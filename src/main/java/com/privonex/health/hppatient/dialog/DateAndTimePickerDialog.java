/*
 * Shows a no-title, non-cancelable dialog with a spinner-style date picker, a time picker, an
 * optional notes field and an optional timezone label, all looked up in onCreate from
 * dialog_reschedule_consultation_layout. OK and Cancel are handed to
 * DateAndTimePickerSaveClickListener and DateTimePickerDismissListener. Both receive the dialog
 * itself and read its public fields, and saveListener holds the OnSaveListener given at
 * construction. setTimeDifference and restrictFutureDate both use views that exist only after
 * onCreate. setTimeDifference requires them, while restrictFutureDate only stores its flag when
 * called earlier, and onCreate reapplies it.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;

import dialogs.DateTimePickerDismissListener;

import java.util.ArrayList;
import java.util.Calendar;

public class DateAndTimePickerDialog extends Dialog{
    public TimePicker timePicker;
    public EditText notesEditText;
    public DatePicker datePicker;
    public TextViewBase timezoneLabel;
    public TextView noteLabel;
    public DialogOkCancelTextView cancelButton;
    public OnSaveListener saveListener;
    public boolean notesEnabled;
    public NumberPicker minutePicker;
    /**
     * Two-digit labels for the minute steps shown by minutePicker, filled by setTimeDifference.
     */
    public ArrayList minuteValues;
    /**
     * Minute step used by setTimeDifference; it stays 1 until that method is called.
     */
    public int timeDifference=1;
    public String timezone;
    /**
     * 1 hides the time layout and 2 hides the date layout. Any other value, including the default
     * 0 that the first two constructors leave, hides neither.
     */
    public int hiddenLayoutType;
    public RelativeLayout timeLayout,dateLayout;

    public boolean futureDateRestricted;

    /**
     * Turns the minute spinner into steps of timeDifference minutes and starts both pickers at the
     * current hour and minute. It must run after onCreate, because timePicker is used outside the
     * try and an earlier call throws NullPointerException.
     */
    public void setTimeDifference(int timeDifference){
        this.timeDifference=timeDifference;
        timePicker.setCurrentHour(1);
        timePicker.setCurrentMinute(0);
        Calendar calendar = Calendar.getInstance(); //gets a calendar using the default time zone and locale.
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        try {
            View timePickerView = timePicker;
            // Finds the spinner by reading the platform's internal minute id through reflection.
            // If the class, field or view can't be found, the catch below logs the exception and
            // the spinner keeps its default minute range.
            minutePicker = (NumberPicker) timePickerView.findViewById(Class.forName("com.android.internal.R$id").getField("minute").getInt(null));
            minutePicker.setMinValue(0);
            // A step of 15 gives a max index of 60/15-1 = 3, so indexes 0..3 map to the labels 00,
            // 15, 30 and 45 built below. A zero step throws ArithmeticException here, which the
            // catch also logs.
            minutePicker.setMaxValue((60 / timeDifference) - 1);
            minuteValues = new ArrayList<>();
            for (int i = 0; i < 60; i += timeDifference) {
                minuteValues.add(String.format("%02d", i));
            }
            minutePicker.setDisplayedValues((String[]) minuteValues.toArray(new String[0]));
            // The start minute as a step index; the larger value set above was clamped to the last step.
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE) / timeDifference);
            // Scrolling past the last label wraps back to 00.
            minutePicker.setWrapSelectorWheel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     *
     * @param notesEnabled show/hide the notes control in the panel
     * @param saveListener callback class to handle the save action
     */
    public DateAndTimePickerDialog(Activity context, boolean notesEnabled, OnSaveListener saveListener) {
        // Passes an empty timezone, so onCreate hides the timezone label, and hiddenLayoutType
        // stays 0 so both pickers show.
        this(context, notesEnabled , "",saveListener);
    }

    /**
     *
     * @param notesEnabled show/hide the notes control in the panel
     * @param timezone shows the passed timezone along the title of the control
     * @param saveListener callback class to handle the save action
     */
    public DateAndTimePickerDialog(Activity context, boolean notesEnabled, String timezone, OnSaveListener saveListener) {
        super(context);
        this.saveListener = saveListener;
        this.notesEnabled = notesEnabled;
        this.timezone = timezone;
    }

    /**
     *
     * @param notesEnabled show/hide the notes control in the panel
     * @param hiddenLayoutType 1 hide time picker 2 - hide date picker
     * @param saveListener callback class to handle the save action
     */
    public DateAndTimePickerDialog(Activity context, boolean notesEnabled,int hiddenLayoutType, OnSaveListener saveListener) {
        super(context);
        this.saveListener = saveListener;
        this.notesEnabled = notesEnabled;
        this.hiddenLayoutType = hiddenLayoutType;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reschedule_consultation_layout);
        // Back and outside taps don't cancel the dialog.
        setCancelable(false);

        noteLabel = (TextView) findViewById(R.id.textViewNoteLabel);
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        datePicker = (DatePicker) findViewById(R.id.datePicker1);
        datePicker.setCalendarViewShown(false);
        timePicker = (TimePicker) findViewById(R.id.timePicker1);
        notesEditText = (EditText) findViewById(R.id.editTextNotes);
        timezoneLabel = (TextViewBase) findViewById(R.id.lblOrganizationTimezone);

        cancelButton = (DialogOkCancelTextView) findViewById(R.id.buttonCancel);
        timeLayout = (RelativeLayout) findViewById(R.id.layTime);
        dateLayout = (RelativeLayout) findViewById(R.id.layDate);
        // Both click listeners receive this dialog and read its public fields, so those fields
        // must be assigned here before a click can happen.
        cancelButton.setOnClickListener(new DateTimePickerDismissListener(this));

        DialogOkCancelTextView okButton = (DialogOkCancelTextView) findViewById(R.id.buttonOk);
        okButton.setOnClickListener (new DateAndTimePickerSaveClickListener(this));

        if (!notesEnabled) {
            notesEditText.setVisibility(View.GONE);
            noteLabel.setVisibility(View.GONE);
        }else{
            notesEditText.setVisibility(View.VISIBLE);
            noteLabel.setVisibility(View.VISIBLE);
        }
        // A null, empty or whitespace-only timezone hides the label; for example "  " trims to
        // empty.
        if(timezone==null || timezone.trim().isEmpty()) {
            timezoneLabel.setVisibility(View.GONE);
        }else{
            timezoneLabel.setVisibility(View.VISIBLE);
            timezoneLabel.setText(timezone);
        }
        if(hiddenLayoutType==1){
            timeLayout.setVisibility(View.GONE);
        } else if(hiddenLayoutType==2){
            dateLayout.setVisibility(View.GONE);
        }
        // Calling restrictFutureDate before onCreate only records the flag, and it is applied
        // here.
        restrictFutureDate(futureDateRestricted);
    }


    /**
     * Records a true argument in futureDateRestricted and, once datePicker exists, caps it at the
     * current moment. Passing false neither clears the flag nor lifts an earlier cap.
     */
    public void restrictFutureDate(boolean restrictFutureDate) {
        if(restrictFutureDate)
            futureDateRestricted=true;
        if(datePicker==null)
            return;
        if(restrictFutureDate) {
            datePicker.setMaxDate(System.currentTimeMillis());
        }
    }

    /**
     * Callback given at construction and kept in saveListener for the save action; it receives a
     * date string and a time string.
     */
    public interface OnSaveListener {

        public void saveClicked(String date, String time);
    }
}
