/*
 * Binds a list of bill records to RecyclerView rows, showing the amount, date, service name,
 * invoice number, payment status and a service icon for each. onBindViewHolder reads each record
 * through the host fragment's resources and routes taps: pay-now views go to
 * MyBillsFragment.callBillPayment, the view-bill area opens a PDF viewer, and the whole row opens
 * BillingDetailsActivity. Binding the last row calls the LoadNextIndexListner registered via
 * setLinstner, so the fragment can append the next page. Rows are recycled, so each status branch
 * sets the visibility of the pay and view-bill controls itself.
 */
package com.privonex.health.hppatient.modules.creditspayment.adapter

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.privonex.health.hppatient.R
import com.privonex.health.hppatient.customview.imageview.ImageViewBase
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary
import com.privonex.health.hppatient.customview.textview.TextViewBase
import com.privonex.health.hppatient.managers.utils.Utils
import com.privonex.health.hppatient.modules.creditspayment.models.ReportRecords
import com.privonex.health.hppatient.modules.creditspayment.ui.BillingDetailsActivity
import com.privonex.health.hppatient.modules.creditspayment.ui.fragments.FilterPaymentActivity
import com.privonex.health.hppatient.modules.creditspayment.ui.fragments.MyBillsFragment
import org.json.JSONException
import org.json.JSONObject

class MyBillsAdapter(
    private val fragment: Fragment?,
    private val reportRecordArrayList: ArrayList<ReportRecords>?) :
    RecyclerView.Adapter<MyBillsAdapter.ItemViewHolder>() {
    /**
     * Stays null until setLinstner is called, and while it is null the paging callback is skipped.
     */
    private var mLoadNextIndexListner: LoadNextIndexListner? = null

    /**
     * Ids follow the position, so the same record gets a different id once items shift.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        // A null list is treated as empty, so binding is never reached for it.
        return reportRecordArrayList?.size ?: 0
    }



    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {

        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.rv_my_bills, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Safe to dereference only because getItemCount reports 0 for a null list; the fragment
        // must also be non-null for the binding below.
        val item = reportRecordArrayList!![position]
        // total plus credit amount; 0.0 when either is missing
        holder.totalBillAmount = run {
            val baseAmount = item.totalAmount?.toDouble()

            if (baseAmount != null) {
                // For example, a total of 100 and a credit of 25.5 give 125.5, but if only the
                // total is present the sum is null.
                item.creditAmount?.toDouble()?.plus(baseAmount)
            } else {
                null
            }
        } ?: 0.0

        // The amount text always ends with " - ", which is followed by the status text in the row.
        holder.tvAmount.text = item.currencyCode + " " +  Utils.insert2DecimalPlace(holder.totalBillAmount) + " - "
        // A null timestamp leaves the date text null; otherwise the value is read as a Long and
        // formatted as day, short month and year.
        holder.tvBillDate.text = item.billTimestamp?.toLong()?.let {Utils.getDateromTimeStamp(it, "dd MMM yyyy")}

        var consultationServiceName =""

        if(item.consultationServiceName != null){
            consultationServiceName = item.consultationServiceName ?: ""
        }

        // BILLING records replace the consultation name with a localized label and list their
        // invoice item titles; for example, titles A, B and C become "A, B, C", with no comma
        // after the last one.
        if(item.serviceType == "BILLING") {
            consultationServiceName = fragment!!.getString(R.string.billing_service_filter_service_billing)

            holder.serviceBillItems.visibility = View.VISIBLE
            if (item.billingInvoiceItems != null) {
                val builder = StringBuilder()
                if (item.billingInvoiceItems!!.size > 0) {
                    for ((i, items) in item.billingInvoiceItems!!.withIndex()) {
                        builder.append(if (i == item.billingInvoiceItems!!.size- 1) items.title else "${items.title}, ")
                    }
                    holder.serviceBillItems.text = builder
                } else {
                    holder.serviceBillItems.visibility = View.GONE
                }
            }
        }else{
            holder.serviceBillItems.visibility = View.GONE
        }

        holder.tvConsultationTitle.text = consultationServiceName
        holder.tvInvoiceNumber.text = fragment!!.resources.getString(R.string.payment_bill_number, item.invoiceNumber)

        // Status is compared as a string, so "2", "5" and "1" map to the paid, cancelled and
        // unpaid texts. "7" and any other value show the record's own status text.
        when (item.paymentStatus.toString()) {

            "2" -> {
                holder.paymentStatusTextView.text = fragment!!.resources.getString(R.string.payment_payment_status_paid)

                holder.tvAmount.visibility = View.GONE
                holder.payNowTextView.visibility = View.GONE
                holder.payNowRelay.visibility = View.GONE
                holder.paymentStatusTextView.setTextColor(fragment!!.resources.getColor(R.color.consultation_log_payment_paid))
                holder.paidDrawableImageView.background = fragment!!.resources.getDrawable(R.drawable.paid)
                holder.viewBilllay.visibility = View.VISIBLE
            }

            "5" -> {

                holder.paymentStatusTextView.text = fragment!!.resources.getString(R.string.payment_payment_status_cancelled)
                holder.tvAmount.visibility = View.VISIBLE
                holder.paymentStatusTextView.setTextColor(fragment!!.resources.getColor(R.color.CANCELLED_APPOINTMENT_COLOUR))
                holder.paidDrawableImageView.visibility = View.INVISIBLE
                holder.payNowTextView.visibility = View.GONE
                holder.payNowRelay.visibility = View.GONE
                holder.viewBilllay.visibility = View.VISIBLE
            }

            "7" -> {
                holder.tvAmount.visibility = View.GONE
                holder.paymentStatusTextView.text = item.paymentStatusText.toString()
                holder.paymentStatusTextView.setTextColor(fragment!!.resources.getColor(R.color.consultation_log_payment_paid))
                holder.paymentStatusLayout.visibility = View.INVISIBLE
                holder.paidDrawableImageView.visibility = View.INVISIBLE
                holder.payNowTextView.visibility = View.GONE
                holder.payNowRelay.visibility = View.GONE
                holder.viewBilllay.visibility = View.VISIBLE
            }

            "1" -> {
                holder.paymentStatusTextView.text = fragment!!.resources.getString(R.string.payment_payment_status_unpaid)
                holder.tvAmount.visibility = View.VISIBLE

                holder.paymentStatusTextView.setTextColor(fragment!!.resources.getColor(R.color.CANCELLED_APPOINTMENT_COLOUR))
                holder.paidDrawableImageView.background = fragment!!.resources.getDrawable(R.drawable.unpaid)
                holder.payNowTextView.visibility = View.VISIBLE
                holder.payNowRelay.visibility = View.VISIBLE
                holder.viewBilllay.visibility = View.GONE
            }

            else -> {
                holder.paymentStatusTextView.setTextColor(fragment!!.resources.getColor(R.color.CANCELLED_APPOINTMENT_COLOUR))
                holder.paymentStatusTextView.text = item.paymentStatusText.toString()
                holder.paymentStatusLayout.visibility = View.INVISIBLE
                holder.paidDrawableImageView.visibility = View.INVISIBLE
                holder.payNowTextView.visibility = View.GONE
                holder.payNowRelay.visibility = View.GONE
                holder.viewBilllay.visibility = View.VISIBLE

                // any status not handled above
            }

        }



        // Both pay-now views trigger the same payment call, and the host fragment must be a
        // MyBillsFragment for the cast to succeed.
        holder.payNowTextView.setOnClickListener {
            (fragment as MyBillsFragment).callBillPayment(item)
        }

        holder.payNowRelay.setOnClickListener {
            (fragment as MyBillsFragment).callBillPayment(item)
        }

        holder.viewBilllay.setOnClickListener{
            // Builds the PDF path from the record id and its patientId read as an Int, so
            // patientId must be non-null and numeric when tapped.
            Utils.startPdfViewerWithHeader(Utils.getBillPDFpath(fragment.requireActivity(),reportRecordArrayList[position].id,reportRecordArrayList[position].patientId!!.toInt()), fragment.activity, fragment.requireActivity().resources.getString(R.string.view_bill))
        }

        try {
            // A failure while tinting the icon is only logged, and binding goes on.
            holder.ivIcon.setColorFilter(fragment!!.resources.getColor(R.color.app_label_color))
        } catch (e: Exception) {
            Log.d("TAG", "Exception Imageview : $e")
        }


        when {
            // The icon is picked by matching serviceType, ignoring case, against entries 1 to 5 of
            // FilterPaymentActivity's serviceKeyList. When nothing matches, the icon keeps
            // whatever image the recycled view already had.
            FilterPaymentActivity().serviceKeyList[1].equals(item.serviceType,true) ->
                holder.ivIcon.setImageResource(R.drawable.rn_book_clinic_consultation_icon_gray)

            FilterPaymentActivity().serviceKeyList[2].equals(item.serviceType,true) ->
                holder.ivIcon.setImageResource(R.drawable.rn_book_video_consultation_icon_gray)

            FilterPaymentActivity().serviceKeyList[3].equals(item.serviceType,true) ->
                holder.ivIcon.setImageResource(R.drawable.rn_text_consultation_icon_gray)

            FilterPaymentActivity().serviceKeyList[4].equals(item.serviceType,true) ->
                holder.ivIcon.setImageResource(R.drawable.billing)

            FilterPaymentActivity().serviceKeyList[5].equals(item.serviceType,true) ->
                holder.ivIcon.setImageResource(R.drawable.remote_monitoring)


        }





        holder.view.setOnClickListener{

            // The details screen receives the invoice uuid under the "invoiceUUID" extra.
            val intent = Intent(fragment!!.requireContext(),BillingDetailsActivity::class.java)
            intent.putExtra("invoiceUUID", item.uuid)
            fragment.requireContext().startActivity(intent)
        }

        println("MyBillsFragmentgetItemCount: $itemCount   position:  $position")


        // request the next page once the last item is bound
        if (reportRecordArrayList!!.size == position + 1 && fragment is MyBillsFragment) {
            // The current size is passed as the next index; for example, with 20 records, binding
            // position 19 calls onLoadNextIndex(20). This happens only when the host is a
            // MyBillsFragment.
            mLoadNextIndexListner?.onLoadNextIndex(reportRecordArrayList!!.size)
        }
    }

    /**
     * Returns organization.patientPortal from a JSON string, or "" when either key is absent or
     * the text is not valid JSON.
     */
    private fun getPatientPortal(jsonResult: String?): String {
        var patientPortal: String
        try {
            val jObject = JSONObject(jsonResult)
            if (Utils.checkHasOrNull(jObject, "organization")) {
                val organization =
                    jObject.optJSONObject("organization")
                if (Utils.checkHasOrNull(organization, "patientPortal")) {
                    patientPortal = organization.optString("patientPortal")
                    return patientPortal
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Caches the row's child views once per inflated layout, so binding does not look them up
     * again.
     */
    class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val tvAmount: TextViewBase = view.findViewById(R.id.tvAmount)
        val serviceBillItems: TextViewBase = view.findViewById(R.id.serviceBillItems)
        val paymentStatusTextView: TextViewBase = view.findViewById(R.id.paymentStatusTextView)
        val tvBillDate: MediumTextViewSecondary = view.findViewById(R.id.tvBillDate)
        val tvConsultationTitle: TextViewBase = view.findViewById(R.id.tvConsultationTitle)
        val tvInvoiceNumber: TextViewBase = view.findViewById(R.id.tvInvoiceNumber)
        val payNowTextView: TextViewBase = view.findViewById(R.id.payNowTextView)
        val ivIcon: ImageViewBase = view.findViewById(R.id.ivIcon)
        val paidDrawableImageView: ImageViewBase = view.findViewById(R.id.paidDrawableImageView)
        val paymentStatusLayout: LinearLayout = view.findViewById(R.id.paymentStatusLayout)
        val payNowRelay: RelativeLayout = view.findViewById(R.id.payNowRelay)
        val viewBilllay: RelativeLayout = view.findViewById(R.id.viewBilllay)

        /**
         * Holds the amount computed during the latest bind of this holder.
         */
        var totalBillAmount: Double = 0.0
    }






    /**
     * Passing null stops the next-page callback.
     */
    fun setLinstner(mLoadNextIndexListner: LoadNextIndexListner?) {
        this.mLoadNextIndexListner = mLoadNextIndexListner
    }


    interface LoadNextIndexListner {
        fun onLoadNextIndex(index: Int)
    }

}
