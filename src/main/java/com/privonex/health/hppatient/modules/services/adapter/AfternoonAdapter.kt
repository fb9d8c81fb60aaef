/*
 * Shows afternoon slot times as a single-choice list of buttons. getTime treats each Int in the
 * list as minutes since midnight. addTimings replaces the slots and clears the selection.
 * onBindViewHolder then draws each row pressed or normal by comparing its value with
 * selectedInteger. A click moves the highlight and reports the value and position through
 * TimingSelectionAfterNoon. Highlighting casts the host activity to
 * ServiceOnlyAppointmentsActivity and calls its clearData with 1, so the host must be that
 * activity or the cast throws.
 */
package com.privonex.health.hppatient.modules.services.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.privonex.health.hppatient.R
import com.privonex.health.hppatient.controller.BaseActivity
import com.privonex.health.hppatient.managers.utils.Utils
import com.privonex.health.hppatient.modules.services.ui.ServiceOnlyAppointmentsActivity

class AfternoonAdapter(
    private val activity: BaseActivity,
    private val mTimingSelectionInterface: TimingSelectionAfterNoon
) : RecyclerView.Adapter<AfternoonAdapter.ViewHolder>() {

    /**
     * Selected slot value, or null when nothing is chosen. It is kept by value so recycled rows
     * redraw correctly after scrolling.
     */
    private var selectedInteger: Int? = null
    /**
     * Holder last clicked, so its view can be drawn normal when another row is clicked.
     */
    private var selectedVH: ViewHolder? = null
    var timingsList:ArrayList<Int> = arrayListOf()

    override fun getItemCount(): Int {
        return timingsList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val integer: Int = timingsList.get(position)
        // Rows are matched by value, not position. The row equal to the selection is drawn pressed
        // and every other row normal, overwriting what a recycled view last showed.
        if (selectedInteger != null) {
            if (selectedInteger == integer) {
                setSelction(holder.tvTiming1, true, integer)
            } else {
                setSelction(holder.tvTiming1, false, integer)
            }
        } else {
            setSelction(holder.tvTiming1, false, integer)
        }
        holder.tvTiming1.text = getTime(integer)
        // Un-highlights the previous holder, stores the new value and holder, highlights this row,
        // then notifies the listener with the position captured at bind time.
        holder.itemView.setOnClickListener {
            if (selectedVH != null) {
                setSelction(selectedVH!!.tvTiming1, false, integer)
            }
            selectedInteger = integer
            selectedVH = holder
            setSelction(holder.tvTiming1, true, integer)
            mTimingSelectionInterface.onTimeAfterNoonSelected(selectedInteger, position)
        }
    }

    private fun changeChildStatus(view: TextView) {
        view.background = ContextCompat.getDrawable(
            view.context,
            R.drawable.back_timing_pressed
        );
        view.setTextColor(ContextCompat.getColor(view.context, R.color.white))
    }

    /**
     * Builds a 12-hour label with a two-digit hour and minute. For example, 810 gives hours 13, so
     * PM; 13 % 12 = 1, padded to 01; minutes 30. The result is "01:30 " plus
     * Utils.formatDateEnglishto's output for "PM". 0 gives 12:00 with AM because hour 0 shows as
     * 12.
     */
    private fun getTime(minutes: Int): String {
        var minutessss = minutes
        val hours = minutessss / 60
        var aMorpm = "AM"
        if (hours >= 12) {
            aMorpm = "PM"
        }
        var hours1: Int = hours
        hours1 = hours1 % 12
        if (hours1 == 0) {
            hours1 = 12
        }
        var hours2: String = ""
        //Extracting minutes
        minutessss %= 60
        if (hours1 < 10) {
            hours2 = "0"
        }
        return hours2 + hours1 + ":" + (if (minutessss >= 10) "" else "0") + minutessss + " " + Utils.formatDateEnglishto(
            aMorpm,
            "a",
            "a"
        )
    }

    private fun setSelction(item: TextView, bool: Boolean, minutes: Int) {
        if (bool) {
            // This runs on every highlight, on a click and whenever the selected row is rebound.
            activity as ServiceOnlyAppointmentsActivity
            activity.clearData(1, minutes)
            item.background = ContextCompat.getDrawable(
                item.context,
                R.drawable.back_timing_pressed
            );
            item.setTextColor(ContextCompat.getColor(item.context, R.color.white))
        } else {
            item.background = ContextCompat.getDrawable(
                item.context,
                R.drawable.back_timing_normal
            );
            item.setTextColor(ContextCompat.getColor(item.context, R.color.app_label_color_medium))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_service_timings,
                parent,
                false
            )
        return ViewHolder(v)
    }

    interface TimingSelectionAfterNoon {
        fun onTimeAfterNoonSelected(item: Int?, position: Int)
    }

    inner class ViewHolder(v: View) :
        RecyclerView.ViewHolder(v) {
        var tvTiming1: TextView
        var llRoot: LinearLayout

        init {
            tvTiming1 = v.findViewById(R.id.tvTiming1)
            llRoot = v.findViewById(R.id.llRoot)
        }
    }

    /**
     * Clears the selection and slots, copies the new values and redraws all rows. A null argument
     * throws at the !! check.
     */
    fun addTimings(timingsList:ArrayList<Int>?){
        clearAdater()
        this.timingsList.addAll(timingsList!!)
        notifyDataSetChanged()
    }

    /**
     * Does not notify the RecyclerView; addTimings notifies after refilling.
     */
    fun clearAdater() {
        this.selectedVH = null;
        this.selectedInteger = null;
        this.timingsList.clear()
    }

}
