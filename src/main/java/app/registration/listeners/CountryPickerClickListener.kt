/*
 * Opens FilterListActivity over the registration screen with the phone country list from
 * Utils.getPhoneCallCountry. The list is titled with the phone_code string, tagged
 * REGISTRATION_COUNTRY, has `isCheckBox` off and an empty `selectedArrays`.
 */
package app.registration.listeners

import android.content.Intent
import android.view.View
import com.privonex.health.hppatient.R
import com.privonex.health.hppatient.controller.BaseActivity
import com.privonex.health.hppatient.home.kt.ContinuousCareRegistration
import com.privonex.health.hppatient.home.kt.FilterListActivity
import com.privonex.health.hppatient.managers.utils.Utils

class CountryPickerClickListener(val registration: ContinuousCareRegistration) : View.OnClickListener {
    override fun onClick(v: View?) {
        val list = Utils.getPhoneCallCountry(registration.activity)
        val intent = Intent(registration, FilterListActivity::class.java)
        intent.putExtra("list", list)
        intent.putExtra("title", registration.resources.getString(R.string.phone_code))
        intent.putExtra("isCheckBox", false)
        intent.putExtra("tag", "REGISTRATION_COUNTRY")
        intent.putExtra("selectedArrays", "")
        // BaseActivity.setFilter receives the registration screen before startActivity, so it is
        // already set by the time the list screen starts.
        BaseActivity.setFilter(registration)
        registration.startActivity(intent)
    }
}
