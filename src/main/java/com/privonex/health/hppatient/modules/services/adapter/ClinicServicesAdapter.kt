/*
 * Shows the clinic services in a RecyclerView list, each with its name and duration in minutes. A
 * tap opens booking straight away when the service has exactly one practice location, and the
 * choice of location otherwise. Binding the last row asks a registered listener to load more.
 */
package com.privonex.health.hppatient.modules.services.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.privonex.health.hppatient.R
import com.privonex.health.hppatient.customview.textview.TextViewBase
import com.privonex.health.hppatient.modules.services.model.ServicesModel
import com.privonex.health.hppatient.modules.services.ui.PracticeLocationActivity
import com.privonex.health.hppatient.modules.services.ui.ServiceOnlyAppointmentsActivity

/**
 * Lists the in-person (clinic) services. Tapping a row opens booking at its only practice
 * location, or the choice of location first; binding the last row asks for the next page.
 */
class ClinicServicesAdapter(
    private val fragment: Fragment?,
    private val serviceModelArray: ArrayList<ServicesModel>?
) : RecyclerView.Adapter<ClinicServicesAdapter.ItemViewHolder>() {

    /**
     * Optional; when it is unset, reaching the last row loads nothing more.
     */
    private var mLoadNextIndexListner: LoadNextIndexListner? = null

    interface LoadNextIndexListner {
        fun onLoadNextIndex(currentPage: Int)
    }

    fun setLinstner(listener: LoadNextIndexListner?) {
        mLoadNextIndexListner = listener
    }

    /**
     * A null list counts as zero rows, so onBindViewHolder is never reached with a null list.
     */
    override fun getItemCount(): Int = serviceModelArray?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_video_services, parent, false)
        return ItemViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The !! cannot fail here, because getItemCount returns 0 for a null list and no row is
        // bound.
        val servicesModel = serviceModelArray!![position]
        holder.textServiceName.text = servicesModel.name
        // A missing duration shows as " mins" with an empty number, for example "" + " " + "mins".
        holder.textServiceTime.text = (servicesModel.scheduledDurationInMins ?: "") + " " + fragment?.activity?.getString(R.string.mins)
        holder.view.setOnClickListener {
            val branches = servicesModel.branches
            // Without a fragment there is no context to start from, so the tap does nothing.
            val context = fragment?.requireContext() ?: return@setOnClickListener
            val intent: Intent
            // Only exactly one location skips the picker. With null, zero or two locations the
            // user goes to PracticeLocationActivity; with one, that location is passed along as
            // "practiceLocationModel".
            if (branches != null && branches.size == 1) {
                intent = Intent(context, ServiceOnlyAppointmentsActivity::class.java)
                intent.putExtra("serviceModel", servicesModel)
                intent.putExtra("FROM", "DoctorListRNClass")
                intent.putExtra("practiceLocationModel", branches[0])
            } else {
                intent = Intent(context, PracticeLocationActivity::class.java)
                intent.putExtra("servicesModel", servicesModel)
            }
            context.startActivity(intent)
        }
        // Passes the current size. With 20 services, binding row 19 calls onLoadNextIndex(20).
        // Each rebind of the last row asks again, so the listener must cope with repeated calls
        // for the same size.
        if (position == serviceModelArray.size - 1) mLoadNextIndexListner?.onLoadNextIndex(serviceModelArray.size)
    }

    class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val textServiceName: TextViewBase = view.findViewById(R.id.textServiceName)
        val textServiceTime: TextViewBase = view.findViewById(R.id.textServiceTime)
    }
}
