/*
 * Opens platform date pickers that start on today and report the chosen day to OnDatePickListener
 * as a "dd MMM yyyy" string. The toDate string is parsed with the same pattern to bound the range.
 * The from-date picker cannot go past it, and the to-date picker runs from it up to now. Each show
 * call replaces datePickerDialog, so setMaxDate and setMinDate affect only the picker from the
 * latest show call and do nothing before the first.
 */
package com.privonex.health.hppatient.dialog

import android.app.Activity
import android.app.Dialog
import android.app.DatePickerDialog

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class BasicCalenderDialog(
    activity: Activity,
    toDate: String,
    datePickListener: OnDatePickListener?
) :
    Dialog(activity, true, null as android.content.DialogInterface.OnCancelListener?) {
    var datePickerDialog: DatePickerDialog? = null
    /**
     * The last from-picker result, written only by showFromDateDialog. It stays empty until a date
     * is picked there.
     */
    var fromDate: String = ""
    private val toDate: String
    private val datePickListener: OnDatePickListener?

    init {
        this.toDate = toDate
        this.datePickListener = datePickListener
    }

    /**
     * Parses with "dd MMM yyyy" in the default locale. If parsing throws, mDate keeps its initial
     * value, so the current time is returned instead.
     */
    fun getDateInMills(dateFormat: String?): Long {
        var mDate = Date()
        val formatter: DateFormat = SimpleDateFormat("dd MMM yyyy")
        try {
            mDate = formatter.parse(dateFormat)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mDate.getTime()
    }

    fun setMaxDate(maxTime: Long) {
        // No picker exists before a show call, so the limit is skipped.
        if (datePickerDialog == null) return
        datePickerDialog!!.getDatePicker().maxDate = maxTime
    }

    fun setMinDate(minTime: Long) {
        if (datePickerDialog == null) return
        datePickerDialog!!.getDatePicker().minDate = minTime
    }

    fun showFromDateDialog() {
        val c = Calendar.getInstance()
        val year = c[Calendar.YEAR]
        val month = c[Calendar.MONTH]
        val day = c[Calendar.DAY_OF_MONTH]

        datePickerDialog =
            DatePickerDialog(
                context,
                DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                    val calendar = Calendar.getInstance()
                    // The picker's month is zero-based like Calendar's, so it is passed straight
                    // through. The time of day stays that of the current moment.
                    calendar.set(year, monthOfYear, dayOfMonth)
                    // Stored before notifying, so a listener can read fromDate.
                    fromDate = SimpleDateFormat("dd MMM yyyy").format(calendar.time)
                    datePickListener?.saveClicked(fromDate)
                }, year, month, day
            )
        // Days after toDate cannot be chosen. If toDate fails to parse, the limit becomes now.
        datePickerDialog!!.getDatePicker().maxDate = getDateInMills(toDate)
        datePickerDialog!!.show()
    }

    fun showToDateDialog() {
        val c = Calendar.getInstance()
        val year = c[Calendar.YEAR]
        val month = c[Calendar.MONTH]
        val day = c[Calendar.DAY_OF_MONTH]

        datePickerDialog =
            DatePickerDialog(
                context,
                DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                    if (datePickListener != null) {
                        val calendar = Calendar.getInstance()
                        calendar.set(year, monthOfYear, dayOfMonth)
                        val date = SimpleDateFormat("dd MMM yyyy").format(calendar.time)
                        datePickListener.saveClicked(date)
                    }
                }, year, month, day
            )

        // Limits the choice to the days from toDate up to the current moment.
        datePickerDialog!!.getDatePicker().maxDate = System.currentTimeMillis()
        datePickerDialog!!.getDatePicker().minDate = getDateInMills(toDate)
        datePickerDialog!!.show()
    }

    public interface OnDatePickListener {
        fun saveClicked(date: String?)
    }
}
