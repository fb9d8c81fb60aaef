/*
 * Shows payment plans as selectable cards in a RecyclerView, with one row per PaymentFrequency.
 * Each bind fills the card's text, radio state and border from the item's frequency, fees and
 * isSelectedInList. Radio changes go to a registered ChildClickListener. The adapter never writes
 * isSelectedInList itself, so the listener's owner must update the flags and refresh the adapter
 * for a new selection to appear.
 */
package com.privonex.health.hppatient.modules.creditspayment.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.privonex.health.hppatient.R
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom
import com.privonex.health.hppatient.customview.textview.TextViewBase
import com.privonex.health.hppatient.managers.utils.Utils
import com.privonex.health.hppatient.modules.creditspayment.models.PaymentFrequency
import java.util.ArrayList

class RMPlansAdapter(
    private val activity: Activity,
    private val paymentFrequencies: ArrayList<PaymentFrequency>
) :
    RecyclerView.Adapter<RMPlansAdapter.ItemViewHolder>() {
    /**
     * Stays null until childClickListener is called, so radio changes made before then, or after
     * passing null, are dropped.
     */
    private var selectedChildListener: ChildClickListener? = null

    fun childClickListener(listener: ChildClickListener?) {
        selectedChildListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_subscription_plan, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val paymentFrequency: PaymentFrequency = paymentFrequencies[position]
        holder.subscriptionName.setText(paymentFrequency.frequency)
        // Only a strictly positive fee is shown as the currency name plus the formatted amount; a
        // zero or negative fee shows the Consultationfee string instead.
        if (paymentFrequency.fees > 0) {
            holder.subscriptionAmount.setText(paymentFrequency.currencyName + " " + Utils.insert2DecimalPlace(paymentFrequency.fees))
        } else {
            holder.subscriptionAmount.setText(activity.resources.getString(R.string.Consultationfee))
        }
        holder.selectedIcon.setSmallRadio(true)
        // Both branches set the check state and the foreground, so a recycled holder never keeps
        // the previous row's selection look.
        if (paymentFrequency.isSelectedInList) {
            holder.selectedIcon.setChecked(true)
            holder.cardView.setForeground(activity.resources.getDrawable(R.drawable.card_edge, null))
        } else {
            holder.selectedIcon.setChecked(false)
            holder.cardView.setForeground(
                activity.resources.getDrawable(
                    R.drawable.card_edge_gray,
                    null
                )
            )
        }
        // Any check change on the radio reports this plan to the listener
        holder.selectedIcon.setOnCheckedChangeListener { _ ->
            selectedChildListener?.selectedChild(paymentFrequency)
        }
    }

    interface ChildClickListener {
        fun selectedChild(paymentFrequency: PaymentFrequency)
    }

    override fun getItemCount(): Int {
        return paymentFrequencies.size
    }

    /**
     * Ids equal positions, so an item's id changes whenever the list is reordered or an item is
     * inserted before it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val cardView: CardView
        val subscriptionName: TextViewBase
        val subscriptionAmount: TextViewBase
        val selectedIcon: RadioButtonCustom

        /**
         * The views are looked up once per holder here, so binding makes no findViewById calls.
         */
        init {
            cardView = this.view.findViewById(R.id.cardView)
            subscriptionName = view.findViewById(R.id.subscriptionName)
            subscriptionAmount = view.findViewById(R.id.subscriptionAmount)
            selectedIcon = view.findViewById(R.id.selectedIcon)
        }
    }
}
