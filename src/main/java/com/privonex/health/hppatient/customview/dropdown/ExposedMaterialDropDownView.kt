/*
 * Wraps a Material text input layout and an AutoCompleteTextView, inflated together from one
 * layout, into a drop-down picker. Callers set the hint and pass a list of models to
 * exposedItemClickListener. That method shows each model's text as an item and reports the clicked
 * model back through ExposedClickListener.
 */
package com.privonex.health.hppatient.customview.dropdown

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.RelativeLayout
import com.google.android.material.textfield.TextInputLayout
import com.privonex.health.hppatient.R
import com.privonex.health.hppatient.models.DropDownModel

class ExposedMaterialDropDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    RelativeLayout(context, attrs) {

    lateinit var textInputLayout : TextInputLayout
    lateinit var autoCompleteTextview : AutoCompleteTextView

    companion object{
        const val DEFAULT_VALUE = 0
    }

    init {
        // Inflating with this as the root attaches the layout's children to this view, so the two
        // lookups below search inside it.
        val view = LayoutInflater.from(context).inflate(R.layout.exposed_material_dropdown_view, this)
        textInputLayout = view.findViewById(R.id.TextInputLayout);
        autoCompleteTextview = view.findViewById(R.id.AutoCompleteTextview);
        val typeface: Typeface =
            Typeface.createFromAsset(context.assets, "fonts/Rubik-Light.ttf")
        autoCompleteTextview.typeface = typeface
    }

    fun exposedItemClickListener(
        dropDownModels: ArrayList<DropDownModel>?,
        exposedClickListener: ExposedClickListener
    ) {
        val list = ArrayList<String>()
        // The list must be non-null, because the !! throws otherwise. Null entries get no label.
        for (model in dropDownModels!!)
            model?.let { list.add(model.text) }
        val adapter = ArrayAdapter(context, R.layout.exposed_dropdown_item, list)
        autoCompleteTextview.setAdapter(adapter)
        autoCompleteTextview.setOnItemClickListener { _, _, position, _ ->
            exposedClickListener.ExposedItemSelected(dropDownModels[position])
        }
    }

    fun setHint(hint: String){
        textInputLayout.hint = hint
    }

    interface ExposedClickListener {
        fun ExposedItemSelected(model: DropDownModel?)
    }
}
