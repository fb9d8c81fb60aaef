/*
 * Dispatches a view click to one of three screens chosen by `mode`. Mode 0 opens the image chooser
 * of the registration screen's `nhIdFileUploadView`, 1 forwards to the payment filter screen's
 * static handler, and any other value goes to the services filter screen's static handler.
 */
package app.registration.listeners

import android.view.View
import com.privonex.health.hppatient.controller.BaseActivity
import com.privonex.health.hppatient.home.kt.ContinuousCareRegistration
import com.privonex.health.hppatient.modules.creditspayment.ui.fragments.FilterPaymentActivity
import com.privonex.health.hppatient.modules.services.ui.ServicesFilterActivity

/**
 * `mode` selects which activity's click handler runs.
 */
class ActionClickListener(val activity: BaseActivity, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            // Mode 0 needs `activity` to be a ContinuousCareRegistration, or the cast throws
            // ClassCastException. The context type is stored on the screen and given to the upload
            // view before the chooser dialog is shown.
            0 -> { (activity as ContinuousCareRegistration).run {
                    uploadContextType = "NH_IMAGE"
                    nhIdFileUploadView.contextType(uploadContextType)
                    nhIdFileUploadView.showImageChooseDialog(this.activity)
                }
            }
            1 -> FilterPaymentActivity.onPaymentFilterClick(activity as FilterPaymentActivity, v)
            else -> ServicesFilterActivity.onServicesFilterClick(activity as ServicesFilterActivity, v)
        }
    }
}
