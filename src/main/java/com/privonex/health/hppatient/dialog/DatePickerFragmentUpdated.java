package com.privonex.health.hppatient.dialog;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Date picker opening on today in which no future date can be picked (e.g. date of birth, date of
 * an event that happened); the chosen date goes to the listener.
 */
@SuppressLint("ValidFragment")
public class DatePickerFragmentUpdated extends DialogFragment {
    public DatePickerDialog.OnDateSetListener dateSetListener;

    public DatePickerFragmentUpdated() {
        super();
    }

    public DatePickerFragmentUpdated(DatePickerDialog.OnDateSetListener dateSetListener) {
        super();
        this.dateSetListener = dateSetListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(requireActivity(), dateSetListener,
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        return dialog;
    }
}
