/*
 * Routes one click by kind: 0 opens the insurance attachment chooser on a registration screen, 1
 * hands the click to FilterPaymentActivity, and any other value hands it to
 * ServicesFilterActivity.
 */
package app.registration.listeners

import android.view.View
import com.privonex.health.hppatient.controller.BaseActivity
import com.privonex.health.hppatient.home.kt.ContinuousCareRegistration
import com.privonex.health.hppatient.modules.creditspayment.ui.fragments.FilterPaymentActivity
import com.privonex.health.hppatient.modules.services.ui.ServicesFilterActivity

class AttachOrResetClickListener(val activity: BaseActivity, val kind: Int): View.OnClickListener {
    override fun onClick(view: View?) {
        // Each branch casts activity to the class it needs, so a kind that does not match the
        // activity's real class throws ClassCastException.
        when(kind) {
            0 -> {
                val insuranceActivity = activity as ContinuousCareRegistration
                // The upload type is stored on the screen and passed to the upload view before the
                // chooser opens, so both hold the same type.
                insuranceActivity.uploadContextType =
                    "IMAGE_UPLOAD_TYPE_INSURANCE_ATTACHMENT"
                insuranceActivity.insuranceFileUploadView.contextType(insuranceActivity.uploadContextType)
                insuranceActivity.insuranceFileUploadView.showImageChooseDialog(insuranceActivity.activity)
            }
            1 -> {
                FilterPaymentActivity.onFilterClick(activity as FilterPaymentActivity, view)
            }
            else -> {
                ServicesFilterActivity.onFilterClick(activity as ServicesFilterActivity, view)
            }
        }
    }
}
