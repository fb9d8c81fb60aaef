/*
 * Shows payment frequencies as rows, each with a name, a price or a fallback consultation-fee
 * label, and a radio button. The caller registers a ChildClickListener through childClickListener,
 * and when a row's radio button becomes checked the adapter passes that row's PaymentFrequency to
 * it. The checked state comes from each item's isSelectedInList flag, which the adapter reads but
 * never changes. The caller must update those flags and rebind for the list to show a new choice.
 */
package com.privonex.health.hppatient.payment.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.privonex.health.hppatient.R
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom
import com.privonex.health.hppatient.customview.textview.TextViewBase
import com.privonex.health.hppatient.managers.utils.Utils
import com.privonex.health.hppatient.modules.creditspayment.models.PaymentFrequency

class RMDurationAdapter(private val activity: Activity,private val paymentFrequencies:ArrayList<PaymentFrequency>) : RecyclerView.Adapter<RMDurationAdapter.ItemViewHolder>() {
    var clickListener: ChildClickListener? = null

    fun childClickListener(clickListener: ChildClickListener?) {
        this.clickListener = clickListener
    }

    interface ChildClickListener {
        fun selectedChild(paymentFrequency: PaymentFrequency)
    }

    override fun getItemCount(): Int {
        return paymentFrequencies.size
    }

    /**
     * Ids equal positions, so an id belongs to a slot in the list rather than to a frequency.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val subscriptionName = view.findViewById<TextViewBase>(R.id.subscriptionName)
        val subscriptionAmount = view.findViewById<TextViewBase>(R.id.subscriptionAmount)
        val selectedIcon = view.findViewById<RadioButtonCustom>(R.id.selectedIcon)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val paymentFrequency = paymentFrequencies[position]

        holder.subscriptionName.text = paymentFrequency.frequency
        holder.subscriptionAmount.text = when {
            // Only a strictly positive fee shows as currency name plus amount. For example, 12.5
            // with currencyName "USD" gives "USD " followed by the Utils two-decimal text. A fee
            // of zero or less shows the string resource instead.
            paymentFrequency.fees > 0.00 -> {
                paymentFrequency.currencyName+" " + Utils.insert2DecimalPlace(paymentFrequency.fees)
            }
            else -> {
                activity.resources.getString(R.string.Consultationfee)
            }
        }
        holder.selectedIcon.setSmallRadio(true)
        holder.selectedIcon.setChecked(if (paymentFrequency.isSelectedInList) true else false)

        // Report the frequency to the listener once its radio button gets checked
        holder.selectedIcon.setOnCheckedChangeListener { isChecked ->
            if (isChecked) {
                clickListener?.selectedChild(paymentFrequency)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflaterView = LayoutInflater.from(parent.context).inflate(R.layout.layout_child_rm_duration, parent, false)
        return ItemViewHolder(inflaterView)
    }


}
