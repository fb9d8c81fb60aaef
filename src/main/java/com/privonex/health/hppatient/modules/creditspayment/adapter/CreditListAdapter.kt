/*
 * Binds each CreditPaymentModel of the credits list to a row, reusing recycled row views and
 * setting every field on each bind so nothing from an earlier row remains. The list passed in is
 * what the rows show. Paging is driven from getView: once a listener is set through setLinstner,
 * showing the final row reports the current list size as the next index to load.
 */
package com.privonex.health.hppatient.modules.creditspayment.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.privonex.health.hppatient.R
import com.privonex.health.hppatient.modules.creditspayment.models.CreditPaymentModel

/**
 * Rows of the consultation-credit list: name, credits used of given, services and validity.
 * Binding the last row asks the listener for the next page.
 */
class CreditListAdapter(
    private val activity: Activity,
    private val credits: ArrayList<CreditPaymentModel>
) : BaseAdapter() {
    /**
     * Stays null until setLinstner is called; while null, reaching the last row asks for nothing.
     */
    private var mLoadNextIndexListner: LoadNextIndexListner? = null

    interface LoadNextIndexListner {
        fun onLoadNextIndex(index: Int)
    }

    fun setLinstner(listener: LoadNextIndexListner) {
        mLoadNextIndexListner = listener
    }

    override fun getCount(): Int = credits.size

    override fun getItem(position: Int): Any = credits[position]

    /**
     * Ids are positions, so a row's id changes if rows before it are inserted or removed.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is rebound in full below, so every text is set on every call.
        val view = convertView ?: LayoutInflater.from(activity).inflate(R.layout.adapter_credit_list, parent, false)
        val item = credits[position]
        view.findViewById<TextView>(R.id.tvCreditName).text = item.name ?: ""
        // Used credits come first in the format, then the credits given; a missing count is shown
        // as "0".
        view.findViewById<TextView>(R.id.tvCredits).text =
            activity.getString(R.string.credits_used_of_total, item.usedCredits ?: "0", item.credits ?: "0")
        view.findViewById<TextView>(R.id.tvServices).text = item.service ?: ""
        val from = item.validFromTs ?: ""
        val till = item.validTillTs ?: ""
        // Both dates missing gives a blank line; if only one is present the separator still
        // appears, e.g. from "A" and no till gives "A - ".
        view.findViewById<TextView>(R.id.tvValidity).text = if (from.isEmpty() && till.isEmpty()) "" else "$from - $till"
        view.findViewById<TextView>(R.id.tvStatus).text = item.status ?: ""
        // With 20 credits, binding position 19 calls onLoadNextIndex(20). This runs each time that
        // row is bound, including when it is scrolled back into view.
        if (position == credits.size - 1) {
            mLoadNextIndexListner?.onLoadNextIndex(credits.size)
        }
        return view
    }
}
