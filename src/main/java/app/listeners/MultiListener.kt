/*
 * Adapts one owner object to four callback interfaces, and each callback casts owner to the type
 * it needs. A caller must construct it with the owner type matching the interface it registers
 * for, or the callback throws ClassCastException.
 */
package app.listeners

import android.content.Intent
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.search.SearchView
import com.privonex.health.hppatient.customview.textview.LinkTypeText
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivityNew
import com.privonex.health.hppatient.payment.discount.ui.ViewCouponActivity
import java.util.concurrent.ScheduledFuture

class MultiListener(
    private val owner: Any,
) : SynchronizationGuard.CriticalSection<Any?>,
    OnApplyWindowInsetsListener,
    OnCompleteListener<Any?>,
    LinkTypeText.OnClickListener {
    override fun execute(): Any? {
        (owner as Uploader).i.resetClientMetrics()
        return null
    }

    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        SearchView.a(owner as SearchView, insets)
        // The insets are returned unchanged, so views further down still receive them.
        return insets
    }

    override fun onComplete(task: Task<Any?>) {
        (owner as ScheduledFuture<*>).cancel(false)
    }

    override fun onClick(v: View) {
        val activity = owner as AppPaymentGatewayActivityNew
        val intent = Intent(activity.getActivity(), ViewCouponActivity::class.java)
        intent.putExtra("branchId", activity.branchId)
        intent.putExtra("orderId", activity.orderId)
        intent.putExtra("discountID", activity.discountId)
        intent.putExtra("currencyCode", activity.currencyCode)
        // The coupon screen's result comes back to the activity under couponRequestCode.
        activity.startActivityForResult(intent, activity.couponRequestCode)
    }
}
