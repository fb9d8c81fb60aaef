package com.privonex.health.hppatient.customview.CustomCalanderWithDisable;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Window;
import android.widget.CalendarView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Calendar in a dialog where only the given dates ("MM/dd/yyyy") can be picked; a pick of one of
 * them goes to the activity (an OnSaveListener_date) as day, month (1-12) and year, and closes.
 * Other dates are ignored.
 */
public class CustomCalenderDialog extends Dialog {

    public Activity activity;
    public ArrayList<String> enabledDates;
    public CalendarView calendarView;

    public CustomCalenderDialog(Activity activity, ArrayList<String> enabledDates) {
        super(activity);
        this.activity = activity;
        this.enabledDates = enabledDates;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        calendarView = new CalendarView(activity);
        calendarView.setBackgroundColor(Color.WHITE);
        setContentView(calendarView);
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                String date = String.format(Locale.US, "%02d/%02d/%04d", month + 1, dayOfMonth, year);
                if (CustomCalenderDialog.this.enabledDates != null && !CustomCalenderDialog.this.enabledDates.contains(date)) {
                    return;
                }
                if (CustomCalenderDialog.this.activity instanceof OnSaveListener_date) {
                    ((OnSaveListener_date) CustomCalenderDialog.this.activity).saveClicked(dayOfMonth, month + 1, year);
                }
                dismiss();
            }
        });
    }

    public interface OnSaveListener_date {
        void saveClicked(int dd, int mm, int yyyy);
    }
}
