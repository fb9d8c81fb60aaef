/*
 * Maps a tapped row of the material dropdown's list to its model and hands that model to the
 * selection callback.
 */
package app.caltevan

import android.view.View
import android.widget.AdapterView
import com.privonex.health.hppatient.customview.dropdown.kt.CalteVanMaterial
import com.privonex.health.hppatient.models.DropDownModel

class CalteVanMaterialItemClickListener(private val dropClickListener : CalteVanMaterial.DropClickListener, private val dropDownModels : ArrayList<DropDownModel>) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // An out-of-range position throws, since the list is indexed without a check.
        dropClickListener.DropItemSelected(dropDownModels[position])
    }
}
