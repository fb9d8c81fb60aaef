/*
 * Supplies the fragments for a tabbed payment screen: tab 0 shows bills, tab 1 shows payment
 * credits, and any other position falls back to bills. The tab count comes from the constructor,
 * so it must match the number of tabs the pager shows.
 */
package com.privonex.health.hppatient.modules.creditspayment.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.privonex.health.hppatient.modules.creditspayment.ui.fragments.MyBillsFragment
import com.privonex.health.hppatient.modules.creditspayment.ui.fragments.MyPaymentCreditsFragment

class PaymentPagerAdapter : FragmentPagerAdapter {
    internal var totalTabs: Int = 0
    private val  myContext: Context
    constructor(
        myContext: Context, fm: FragmentManager, totalTabs: Int
    ) : super(fm) {
        this.myContext = myContext
        this.totalTabs = totalTabs
    }

    /**
     * A new fragment instance is created on each call, so no state is kept here between calls.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                MyBillsFragment()
            }
            1 -> {
                MyPaymentCreditsFragment()
            }
            else -> {
                MyBillsFragment()
            }
        }
    }

    override fun getCount(): Int {
        return totalTabs
    }

}
