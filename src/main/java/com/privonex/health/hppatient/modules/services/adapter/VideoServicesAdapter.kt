/*
 * Lists services by name and scheduled duration and opens the booking flow on a tap. A service
 * with exactly one branch goes straight to ServiceOnlyAppointmentsActivity with that branch. Any
 * other count goes to PracticeLocationActivity. Binding the last row drives paging when the
 * fragment is a VideoServicesFragment. The first such bind only sets its statsScroll flag, and
 * later ones ask the LoadNextIndexListner for more.
 */
package com.privonex.health.hppatient.modules.services.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.privonex.health.hppatient.R
import com.privonex.health.hppatient.customview.imageview.ImageViewBase
import com.privonex.health.hppatient.customview.textview.TextViewBase
import com.privonex.health.hppatient.modules.services.fragment.VideoServicesFragment
import com.privonex.health.hppatient.modules.services.model.ServicesModel
import com.privonex.health.hppatient.modules.services.ui.PracticeLocationActivity
import com.privonex.health.hppatient.modules.services.ui.ServiceOnlyAppointmentsActivity

class VideoServicesAdapter(
    private val fragment: Fragment?,
    private val serviceModelArray: ArrayList<ServicesModel>?,
    private val videoStatus: Boolean
) :
    RecyclerView.Adapter<VideoServicesAdapter.ItemViewHolder>() {

    private var mLoadNextIndexListner: LoadNextIndexListner? = null
    override fun getItemCount(): Int {
        // A null list shows as empty.
        return serviceModelArray?.size ?: 0
    }

    override fun getItemId(position: Int): Long {
        // Item ids are simply positions.
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val servicesModel = serviceModelArray!![position]
        holder!!.textServiceName.text = servicesModel.name
        holder!!.textServiceTime.text = servicesModel.scheduledDurationInMins.toString() + " " + fragment!!.activity?.getString(R.string.mins)
        holder.view.setOnClickListener { view ->
            val branches = serviceModelArray!![position].branches
            var intent: Intent? = null
            // A null branch list throws here. With exactly one branch, the service, a FROM marker
            // and branches[0] are sent under serviceModel, FROM and practiceLocationModel. The
            // other path uses the key servicesModel.
            if (branches!!.size == 1) {
                intent = Intent(fragment!!.context, ServiceOnlyAppointmentsActivity::class.java)
                intent.putExtra("serviceModel", serviceModelArray!![position])
                intent.putExtra("FROM", "DoctorListRNClass")
                intent.putExtra(
                    "practiceLocationModel",
                    serviceModelArray!![position].branches!![0]
                )
            } else {
                intent = Intent(fragment!!.context, PracticeLocationActivity::class.java)
                intent.putExtra("servicesModel", serviceModelArray!![position])
            }
            fragment!!.requireContext().startActivity(intent)
        }

        // Example: with 20 services, binding position 19 once statsScroll is true calls
        // onLoadNextIndex(20), the index where the next page starts.
        if (serviceModelArray.size == position+1){
            if(fragment is VideoServicesFragment){
                if(fragment!!.statsScroll){
                    if(mLoadNextIndexListner!=null)
                        mLoadNextIndexListner!!.onLoadNextIndex(serviceModelArray.size)
                }else{
                    fragment!!.statsScroll=true
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_video_services, parent, false)
        return ItemViewHolder(view)
    }

    /**
     * Without a listener, reaching the last row loads nothing more.
     */
    fun setLinstner(mLoadNextIndexListner: LoadNextIndexListner?) {
        this.mLoadNextIndexListner = mLoadNextIndexListner
    }

    class ItemViewHolder(val view: View) : ViewHolder(view) {
        val textServiceName = view.findViewById<TextViewBase>(R.id.textServiceName)
        val textServiceTime = view.findViewById<TextViewBase>(R.id.textServiceTime)
        val imageViewIcon = view.findViewById<ImageViewBase>(R.id.imageViewDelete)
    }

    interface LoadNextIndexListner {
        fun onLoadNextIndex(count: Int)
    }
}
