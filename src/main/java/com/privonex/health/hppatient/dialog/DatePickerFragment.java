package com.privonex.health.hppatient.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import dialogs.FilteredDatePickerDialog;

import java.util.Calendar;

/**
 * The lint check is suppressed because this fragment keeps its state in fields rather than in
 * arguments; the no-argument constructor is for the framework's re-creation.
 */
@SuppressLint("ValidFragment")
public class DatePickerFragment extends DialogFragment {
    public android.app.DatePickerDialog.OnDateSetListener dateSetListener;
    public FilteredDatePickerDialog dialog = null;
    public String timezone;
    private Calendar calendar;

    public DatePickerFragment() {
        super();
    }

    /**
     *
     * @param dateSetListener  You need to pass an DatePickerDialog.OnDateSetListener reference.
     */
    public DatePickerFragment(android.app.DatePickerDialog.OnDateSetListener dateSetListener) {
        super();

        this.dateSetListener  = dateSetListener;

    }
    /**
     *
     * @param dateSetListener  You need to pass an DatePickerDialog.OnDateSetListener reference.
     * @param timezone If the timezone is not null a FilteredDatePickerDialog is shown.
     *                 Else will show default date picker
     */
    public DatePickerFragment(android.app.DatePickerDialog.OnDateSetListener dateSetListener, String timezone, Calendar calendar) {
        super();
        this.dateSetListener  = dateSetListener;
        this.calendar = calendar;
        this.timezone = timezone;
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the given date, or else the current date, as the default date in the picker
        Calendar c = calendar != null ? calendar : Calendar.getInstance();
        int year     = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects.
        int month    = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);
        // Only null gives the platform dialog. An empty string still produces a
        // FilteredDatePickerDialog.
        if(timezone==null){
            return new android.app.DatePickerDialog(getActivity(), dateSetListener, year, month, day);
        }
        dialog = new FilteredDatePickerDialog(this, getActivity(), dateSetListener, year, month, day, timezone);
        return dialog;
    }
}
