/*
 * Builds a dialog in code around a platform CalendarView. The constructor moves the calendar to
 * selectedDay, then passes the first day the user taps to the listener and dismisses the dialog.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Window;
import android.widget.CalendarView;

import androidx.annotation.NonNull;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.privonex.health.hppatient.models.ConsultationTimingsModel;

import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Calendar for booking: opens on the day chosen before (if any); picking a day hands it to the
 * listener (as a CalendarDay) and closes. The branch's weekly timings are kept for the screen's
 * slot lookup.
 */
public class CalendarDialog extends Dialog {

    public Activity activity;
    public ArrayList<ConsultationTimingsModel> timings;
    public CalendarDay selectedDay;
    public DatePickListner listener;
    public CalendarView calendarView;

    public CalendarDialog(Activity activity, ArrayList<ConsultationTimingsModel> timings, CalendarDay selectedDay, DatePickListner listener) {
        super(activity);
        this.activity = activity;
        this.timings = timings;
        this.selectedDay = selectedDay;
        this.listener = listener;
        // Must come before setContentView, because the window's features are fixed once its
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        calendarView = new CalendarView(activity);
        calendarView.setBackgroundColor(Color.WHITE);
        if (selectedDay != null) {
            Calendar calendar = Calendar.getInstance();
            // clear zeroes the time fields, so the millis point to the start of that day instead
            // of carrying the current time.
            calendar.clear();
            // CalendarDay months run 1-12 and Calendar months run 0-11, so month 3 becomes 2.
            calendar.set(selectedDay.getYear(), selectedDay.getMonth() - 1, selectedDay.getDay());
            // false skips the animation, and true scrolls the chosen date into view.
            calendarView.setDate(calendar.getTimeInMillis(), false, true);
        }
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView counts months from 0, LocalDate from 1.
                if (CalendarDialog.this.listener != null) {
                    CalendarDialog.this.listener.onDatePick(CalendarDay.from(LocalDate.of(year, month + 1, dayOfMonth)));
                }
                // Closes after the callback whether or not a listener is set, so each pick ends
                // the dialog.
                dismiss();
            }
        });
        setContentView(calendarView);
    }

    public interface DatePickListner {
        void onDatePick(CalendarDay day);
    }
}
