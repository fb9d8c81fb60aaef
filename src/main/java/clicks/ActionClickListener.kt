/*
 * Routes a click to one of four targets chosen by kind, casting target to the type each branch
 * needs. Kind 0 cancels a dialog only when it is cancelable, showing and set to close on outside
 * touches; kind 1 opens the calendar on a registration screen; kinds 2 and others pass the clicked
 * view to a filter activity's static handleClick.
 */
package clicks

import android.view.View
import com.privonex.health.hppatient.home.kt.ContinuousCareRegistration
import com.privonex.health.hppatient.modules.creditspayment.ui.fragments.FilterPaymentActivity
import com.privonex.health.hppatient.modules.services.ui.ServicesFilterActivity

class ActionClickListener(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val dialog = target as CancelableDialog
                if (dialog.cancelable && dialog.isShowing) {
                    // read the theme's close-on-touch-outside flag only once
                    if (!dialog.cancelOnTouchOutsideResolved) {
                        val attr = dialog.context.obtainStyledAttributes(
                            intArrayOf(android.R.attr.windowCloseOnTouchOutside)
                        )
                        // Defaults to true when the theme leaves the attribute unset.
                        dialog.cancelOnTouchOutside = attr.getBoolean(0, true)
                        // The TypedArray is recycled right after the single read, before the
                        // result is cached.
                        attr.recycle()
                        dialog.cancelOnTouchOutsideResolved = true
                    }
                    if (dialog.cancelOnTouchOutside) {
                        dialog.cancel()
                    }
                }
            }
            1 -> (target as ContinuousCareRegistration).selectCalender()
            2 -> FilterPaymentActivity.handleClick(target as FilterPaymentActivity, v)
            else -> ServicesFilterActivity.handleClick(target as ServicesFilterActivity, v)
        }
    }
}
