/*
 * On click, asks the hosting coupon screen to apply this row's coupon.
 */
package app.jalvetra

import android.view.View
import com.privonex.health.hppatient.payment.discount.adapter.JalveTraAdapter
import com.privonex.health.hppatient.payment.discount.model.ContentModel
import com.privonex.health.hppatient.payment.discount.ui.ViewCouponActivity

class ViewCouponApplyClickListener(private val adapter: JalveTraAdapter, private val coupon: ContentModel) : View.OnClickListener {
    /**
     * Casts the adapter's activity, so it throws if the adapter is hosted by another screen.
     */
    override fun onClick(view: View) {
        (adapter.activity as ViewCouponActivity).applyCouponCode(coupon)
    }

}
