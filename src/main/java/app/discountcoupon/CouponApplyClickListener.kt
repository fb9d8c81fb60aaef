/*
 * On click, checks the trimmed coupon code and, only if it passes, hides the keyboard and asks the
 * layout's listener to apply that code.
 */
package app.discountcoupon

import android.app.Activity
import android.content.Context
import android.view.View
import com.privonex.health.hppatient.customview.discountcouponview.DiscountCouponLayout
import com.privonex.health.hppatient.managers.utils.Utils

class CouponApplyClickListener(private val layout: DiscountCouponLayout, private val context: Context) : View.OnClickListener {
    override fun onClick(view: View) {
        // Validation and the listener below both see the trimmed code.
        if (layout.validateCode(layout.couponCodeEditText.text.toString().trim())) {
            // The cast throws ClassCastException if the given context is not an Activity.
            Utils.hideSoftKeyboard(context as Activity)
            // With no listener set, a valid code only hides the keyboard.
            if (layout.discountCouponApplyListener != null) {
                layout.discountCouponApplyListener!!.applyDiscountCoupon(layout.couponCodeEditText.text.toString().trim())
            }
        }
    }
}
