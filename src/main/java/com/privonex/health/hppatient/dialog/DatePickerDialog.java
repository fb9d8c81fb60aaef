/*
 * Shows a no-title, non-cancelable date-only dialog. It inflates
 * dialog_datereschedule_consultation_layout, hides the time picker, and shows the notes field and
 * timezone label only when asked. OK and Cancel go to DatePickerSaveClickListener and
 * DatePickerCloseListener, which receive this dialog and read its public fields such as datePicker
 * and notesEditText. restrictFutureDate can be called before or after onCreate: an early call only
 * stores the flag, and onCreate applies it once datePicker exists.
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;

import dialogs.DatePickerCloseListener;

import java.util.ArrayList;
import java.util.Calendar;

public class DatePickerDialog extends Dialog{
    public TimePicker timePicker;
    public EditText notesEditText;
    public DatePicker datePicker;
    public TextViewBase timezoneLabel;
    public TextView noteLabel;
    public DialogOkCancelTextView cancelButton;
    public OnSaveListener saveListener;
    public boolean notesEnabled;
    public NumberPicker minutePicker;
    public ArrayList minuteValues;
    /**
     * Minute step; it stays 1 until setTimeDifference runs.
     */
    public int timeDifference=1;
    public String timezone;
    public boolean futureDateRestricted;

    /**
     * Configures the hidden time picker's minute spinner in steps of timeDifference, starting from
     * the current time. It must follow onCreate, because timePicker is used outside the try.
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
            // Reads the platform's internal minute view id through reflection. Any lookup or
            // configuration failure, including a zero step, is logged by the catch.
            minutePicker = (NumberPicker) timePickerView.findViewById(Class.forName("com.android.internal.R$id").getField("minute").getInt(null));
            minutePicker.setMinValue(0);
            // A step of 10 gives a max index of 60/10-1 = 5, with the labels 00, 10, ..., 50 built
            // below.
            minutePicker.setMaxValue((60 / timeDifference) - 1);
            minuteValues = new ArrayList<>();
            for (int i = 0; i < 60; i += timeDifference) {
                minuteValues.add(String.format("%02d", i));
            }
            minutePicker.setDisplayedValues((String[]) minuteValues.toArray(new String[0]));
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
    public DatePickerDialog(Activity context, boolean notesEnabled, OnSaveListener saveListener) {
        // An empty timezone makes onCreate hide the timezone label.
        this(context, notesEnabled , "",saveListener);
    }

    /**
     *
     * @param notesEnabled show/hide the notes control in the panel
     * @param timezone shows the passed timezone along the title of the control
     * @param saveListener callback class to handle the save action
     */
    public DatePickerDialog(Activity context, boolean notesEnabled, String timezone, OnSaveListener saveListener) {
        super(context);
        this.saveListener = saveListener;
        this.notesEnabled = notesEnabled;
        this.timezone = timezone;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_datereschedule_consultation_layout);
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
        // The shared time picker is hidden, which leaves only the date to pick.
        timePicker.setVisibility(View.GONE);
        cancelButton.setOnClickListener(new DatePickerCloseListener(this));

        DialogOkCancelTextView okButton = (DialogOkCancelTextView) findViewById(R.id.buttonOk);
        okButton.setOnClickListener (new DatePickerSaveClickListener(this));

        if (!notesEnabled) {
            notesEditText.setVisibility(View.GONE);
            noteLabel.setVisibility(View.GONE);
        }else{
            notesEditText.setVisibility(View.VISIBLE);
            noteLabel.setVisibility(View.VISIBLE);
        }
        // A null, empty or whitespace-only timezone hides the label.
        if(timezone==null || timezone.trim().isEmpty()) {
            timezoneLabel.setVisibility(View.GONE);
        }else{
            timezoneLabel.setVisibility(View.VISIBLE);
            timezoneLabel.setText(timezone);
        }
        // restrictFutureDate only records the flag before onCreate, and this call applies it.
        restrictFutureDate(futureDateRestricted);
    }

    /**
     * Before onCreate, this ORs the argument into the flag, so an earlier true is never lost.
     * After onCreate, true also caps datePicker at the current time, while false changes nothing.
     */
    public void restrictFutureDate(boolean restrictFutureDate) {
        if(datePicker==null) {
            futureDateRestricted|=restrictFutureDate;
            return;
        }
        if(restrictFutureDate) {
            futureDateRestricted=true;
            datePicker.setMaxDate(System.currentTimeMillis());
        }
    }

    /**
     * Save callback held in saveListener; it receives a date string and a time string.
     */
    public interface OnSaveListener {

        public void saveClicked(String date, String time);
    }
}
