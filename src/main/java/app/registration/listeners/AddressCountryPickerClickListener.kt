/*
 * Opens FilterListActivity as a picker over items, titled with the emergency contact country
 * string and tagged REGISTRATION, after setFilter has run on the registration screen.
 */
package app.registration.listeners

import android.content.Intent
import android.view.View
import com.privonex.health.hppatient.R
import com.privonex.health.hppatient.home.kt.ContinuousCareRegistration
import com.privonex.health.hppatient.home.kt.FilterListActivity
import java.util.ArrayList

class AddressCountryPickerClickListener(val registration: ContinuousCareRegistration, val items: ArrayList<*>): View.OnClickListener {
    override fun onClick(view: View?) {
        val intent = Intent(registration.activity, FilterListActivity::class.java)
        // The extras are found by these plain string keys, so any key renamed here must also
        // change where FilterListActivity reads it.
        intent.putExtra("list", items)
        intent.putExtra("title", registration.resources.getString(R.string.emergency_contact_Country))
        intent.putExtra("isCheckBox", false)
        intent.putExtra("tag", "REGISTRATION")
        intent.putExtra("selectedArrays", "")
        registration.setFilter()
        registration.startActivity(intent)
    }
}
