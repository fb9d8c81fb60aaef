/*
 * When a plan's radio button changes state, reports that plan to the adapter's click listener if
 * one is set.
 */
package app.paymentplan

import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom
import com.privonex.health.hppatient.modules.creditspayment.models.PaymentFrequency
import com.privonex.health.hppatient.payment.adapter.RMDurationAdapter

class PaymentFrequencyCheckListener(private val adapter: RMDurationAdapter, private val plan: PaymentFrequency) : RadioButtonCustom.OnCheckedChangeListener {
    /**
     * The checked flag is ignored, so unchecking also reports the plan.
     */
    override fun onCheckedChanged(isChecked: Boolean) {
        if (adapter.clickListener != null) {
            adapter.clickListener!!.selectedChild(plan)
        }
    }

}
