/*
 * Collects attachment UUIDs from the three upload views into the registration screen. It then
 * either blocks submission with a toast or calls submitRegistration.
 */
package app.registration.listeners

import android.view.View
import com.privonex.health.hppatient.R
import com.privonex.health.hppatient.home.kt.ContinuousCareRegistration
import com.privonex.health.hppatient.managers.utils.Utils

class SubmitClickListener(val registration: ContinuousCareRegistration) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The three UUIDs are reset first, so a view with no uploaded attachment leaves its field
        // empty instead of keeping a value from an earlier tap.
        registration.officialIdAttachmentUuid = ""
        registration.nhIdAttachmentUuid = ""
        registration.insuranceAttachmentUuid = ""
        // Each loop keeps the last non-null UUID in list order; images with UUIDs null, "a", "b"
        // leave "b".
        for (images in registration.officialFileUploadView.getAttachImages()) {
            if (images.getAttachment_uuid() != null)
                registration.officialIdAttachmentUuid = images.getAttachment_uuid()!!
        }
        for (images in registration.nhIdFileUploadView.getAttachImages()) {
            if (images.getAttachment_uuid() != null)
                registration.nhIdAttachmentUuid = images.getAttachment_uuid()!!
        }
        for (images in registration.insuranceFileUploadView.getAttachImages()) {
            if (images.getAttachment_uuid() != null)
                registration.insuranceAttachmentUuid = images.getAttachment_uuid()!!
        }
        // trim runs before toString, so a whitespace-only entry counts as empty.
        val eProviderName = registration.getText(registration.edt_provider_name).trim().toString()
        val eProviderNumber = registration.getText(registration.edt_provider_number).trim().toString()
        // Insurance number or document without a provider name is not allowed
        if (eProviderNumber != "" && eProviderName == "" || registration.insuranceAttachmentUuid != "" && eProviderName == "") {
            Utils.showToast(registration.activity, registration.activity.getString(R.string.err_insurance_requiredfield))
        } else {
            registration.submitRegistration()
        }
    }
}
