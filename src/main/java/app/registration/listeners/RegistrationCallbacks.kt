/*
 * Implements four callback interfaces on one object, and each method casts `target` to the screen
 * it serves. They cover a link click on the registration screen, a time pick in appointment
 * booking, a page-end event for the video consultation list, and a session-read success for Google
 * Fit actions. An instance should be registered only for callbacks that match its `target`; a call
 * whose screen differs from `target` throws ClassCastException.
 */
package app.registration.listeners

import android.content.Intent
import android.view.View
import com.google.android.gms.fitness.result.SessionReadResponse
import com.google.android.gms.tasks.OnSuccessListener
import com.privonex.health.hppatient.R
import com.privonex.health.hppatient.customview.recyclerview.CustomRecyclerView
import com.privonex.health.hppatient.customview.textview.LinkTypeText
import com.privonex.health.hppatient.home.kt.ContinuousCareRegistration
import com.privonex.health.hppatient.home.termsandconditions.ContinuousCareTermsAndConditions
import com.privonex.health.hppatient.managers.utils.Utils
import com.privonex.health.hppatient.modules.appointments.adapter.TimingsAdapter
import com.privonex.health.hppatient.modules.appointments.ui.BookNewAppointmentUpdated
import com.privonex.health.hppatient.modules.googlefit.action.GoogleFitActions
import com.privonex.health.hppatient.modules.videoconsultation.fragment.VideoConsultationListFragment

/**
 * One callback object for several screens; each interface method expects `target`
 * to be the screen it belongs to.
 */
class RegistrationCallbacks(val target: Any) :
    LinkTypeText.OnClickListener,
    TimingsAdapter.TimingSelectionInterface,
    OnSuccessListener<Any>,
    CustomRecyclerView.OnPageEndListner {

    override fun onClick(v: View?) {
        val c = target as ContinuousCareRegistration
        // Opens the terms screen with the loaded `termsAndConditions` only once `isTermsLoaded` is
        // true. Before that, each tap only shows a please-wait toast, and the user can tap again
        // later.
        if (c.isTermsLoaded) {
            val intent = Intent(c, ContinuousCareTermsAndConditions::class.java)
            intent.putExtra("TERMS_AND_CONDITIONS", c.termsAndConditions)
            c.startActivity(intent)
        } else {
            Utils.showToast(c, c.getString(R.string.action_please_wait_loading))
        }
    }

    /**
     * `time` is forwarded unchanged, null included.
     */
    override fun onTimeSelected(time: Int?) { BookNewAppointmentUpdated.onTimeSelected(target as BookNewAppointmentUpdated, time) }

    override fun onEnd() { VideoConsultationListFragment.triggerEndReached(target as VideoConsultationListFragment) }

    /**
     * A null response passes the nullable cast as null, while a non-null value of another type
     * throws ClassCastException.
     */
    override fun onSuccess(response: Any?) { GoogleFitActions.onSessionReadSuccess(target as GoogleFitActions, response as SessionReadResponse?) }
}
