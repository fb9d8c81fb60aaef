/*
 * Shows morning slot times, each an Int that getTime reads as minutes since midnight, as buttons
 * where one can be chosen at a time. addTimings resets the selection and loads new slots. Binding
 * compares each value with selectedInteger to pick the pressed or normal look. A click reports the
 * chosen value and position through TimingSelectionInterfaceMorning. Each highlight casts the host
 * activity to ServiceOnlyAppointmentsActivity and calls clearData with 0, so the adapter depends
 * on being hosted there.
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

class MorningAdapter(
    private val activity: BaseActivity,
    private val mTimingSelectionInterface: TimingSelectionInterfaceMorning
) : RecyclerView.Adapter<MorningAdapter.ViewHolder>() {

    /**
     * Chosen slot value, null until a click or after clearAdater.
     */
    private var selectedInteger: Int? = null
    /**
     * Last clicked holder, reset to normal when a different row is clicked.
     */
    private var selectedVH: ViewHolder? = null
    var timingsList:ArrayList<Int> = arrayListOf()

    override fun getItemCount(): Int {
        return timingsList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val integer: Int = timingsList.get(position)
        // A null selection draws every row normal. Otherwise only the row whose value equals it is
        // drawn pressed, so scrolling keeps the highlight on the right slot.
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
        // Order matters: the old highlight is cleared before the new holder is stored and drawn
        // pressed, and only then is the listener told.
        holder.itemView.setOnClickListener {
            if (selectedVH != null) {
                setSelction(selectedVH!!.tvTiming1, false, integer)
            }
            selectedInteger = integer
            selectedVH = holder
            setSelction(holder.tvTiming1, true, integer)
            mTimingSelectionInterface.onTimeSelectedMorning(selectedInteger, position)
        }
    }

    private fun changeChildStatus(view: TextView) {
        view.background = ContextCompat.getDrawable(
            view.context,
            R.drawable.back_timing_pressed
        )
        view.setTextColor(ContextCompat.getColor(view.context, R.color.white))
    }

    /**
     * Example: 555 minutes gives hours 9, AM, hour 09 and minutes 15, so "09:15 " plus
     * Utils.formatDateEnglishto applied to "AM". 720 gives hours 12, which is PM, and 12 % 12 = 0
     * shows as 12.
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
        // Pressed rows use back_timing_pressed with white text; normal rows use back_timing_normal
        // with app_label_color_medium.
        if (bool) {
            activity as ServiceOnlyAppointmentsActivity
            activity.clearData(0, minutes)
            item.background = ContextCompat.getDrawable(
                item.context,
                R.drawable.back_timing_pressed
            )
            item.setTextColor(ContextCompat.getColor(item.context, R.color.white))
        } else {
            item.background = ContextCompat.getDrawable(
                item.context,
                R.drawable.back_timing_normal
            )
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

    interface TimingSelectionInterfaceMorning {
        fun onTimeSelectedMorning(item: Int?, position: Int)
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
     * The incoming list is copied into timingsList, so later changes to the argument do not show.
     * Null throws.
     */
    fun addTimings(timingsList:ArrayList<Int>?){
        clearAdater()
        this.timingsList.addAll(timingsList!!)
        notifyDataSetChanged()
    }

    /**
     * Leaves redrawing to the caller.
     */
    fun clearAdater() {
        this.selectedVH = null;
        this.selectedInteger = null;
        this.timingsList.clear()
    }

}
