package com.privonex.health.hppatient.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Time picker opening on the current time (12 or 24 hours as the device is set); the chosen time
 * goes to the listener.
 */
@SuppressLint("ValidFragment")
public class TimePickerFragment extends DialogFragment {
    public TimePickerDialog.OnTimeSetListener timeSetListener;

    public TimePickerFragment() {
        super();
    }

    public TimePickerFragment(TimePickerDialog.OnTimeSetListener timeSetListener) {
        super();
        this.timeSetListener = timeSetListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        return new TimePickerDialog(requireActivity(), timeSetListener, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(requireActivity()));
    }
}
