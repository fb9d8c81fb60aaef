/*
 * Reports the model at the tapped row's position to the exposed dropdown's selection callback.
 */
package app.dropdown.chip

import android.view.View
import android.widget.AdapterView
import com.privonex.health.hppatient.customview.dropdown.ExposedMaterialDropDownView
import com.privonex.health.hppatient.models.DropDownModel

class DropDownItemClickListener(private val exposedClickListener : ExposedMaterialDropDownView.ExposedClickListener, private val dropDownModels : ArrayList<DropDownModel>) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // There is no bounds check, so the list and the shown rows must line up, or this throws or
        // picks the wrong model.
        exposedClickListener.ExposedItemSelected(dropDownModels[position])
    }
}
