package com.privonex.health.hppatient.customview.weekcalendar.listener;

import org.joda.time.DateTime;

/**
 * Told when a week calendar moves to another week: its first day, and whether it moved forward.
 */
public interface OnWeekChangeListener {
    void onWeekChange(DateTime firstDayOfTheWeek, boolean forward);
}
