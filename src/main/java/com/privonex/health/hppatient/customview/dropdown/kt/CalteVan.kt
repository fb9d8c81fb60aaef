/*
 * Inflates a layout that holds an AutoCompleteTextView inside a TextInputLayout, plus an info text
 * view. It fills the list with the text of DropDownModel items. Both constructors call initView,
 * so the views are looked up before any other method can run; the !! calls rely on this. The field
 * has no items until dropItemClickListener builds an adapter from the models and passes the
 * listener and the same models to CalteVanItemClickListener.
 */
package com.privonex.health.hppatient.customview.dropdown.kt

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.RelativeLayout
import app.caltevan.CalteVanItemClickListener
import com.google.android.material.textfield.TextInputLayout
import com.privonex.health.hppatient.R
import com.privonex.health.hppatient.customview.textview.TextViewBase
import com.privonex.health.hppatient.models.DropDownModel

/**
 * Line-style exposed drop-down (tracker entry forms): the items show under the field, a pick goes
 * to the DropClickListener. The hint comes from the CalteVan attributes (label).
 */
class CalteVan : RelativeLayout {

    var appCompatEditText: AutoCompleteTextView? = null
    var textInputLayout: TextInputLayout? = null
    var infoTextView: TextViewBase? = null

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    fun initView(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.custom_line_dropdown_new, this)
        appCompatEditText = findViewById<View>(R.id.floating_ext_app_comp_edit_id) as AutoCompleteTextView
        textInputLayout = findViewById<View>(R.id.floating_ext_text_input_layout) as TextInputLayout
        infoTextView = findViewById(R.id.infoTextView)
        // attrs may be null here; the label then reads as null and the hint is left as the layout
        // sets it.
        val a = context.obtainStyledAttributes(attrs, R.styleable.CalteVan)
        try {
            val label = a.getString(R.styleable.CalteVan_label)
            if (label != null) textInputLayout!!.hint = label
        } finally {
            a.recycle()
        }
        // A tap on the field opens the list too, not only the arrow.
        appCompatEditText!!.setOnClickListener { appCompatEditText!!.showDropDown() }
    }

    fun dropItemClickListener(dropDownModels: ArrayList<DropDownModel>, dropClickListener: DropClickListener) {
        val list = ArrayList<String?>()
        // Labels are added in model order, so list position n shows the text of dropDownModels[n].
        for (model in dropDownModels) list.add(model.text)
        appCompatEditText!!.setAdapter(ArrayAdapter(context, R.layout.exposed_dropdown_item, list))
        appCompatEditText!!.onItemClickListener = CalteVanItemClickListener(dropClickListener, dropDownModels)
    }

    fun setText(text: String?) {
        // false: setting the text must not filter and open the list.
        appCompatEditText!!.setText(text, false)
    }

    fun getText(): String = appCompatEditText!!.text.toString()

    /**
     * Disabling the RelativeLayout alone does not disable its children, so the field and its
     * layout are set as well.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        appCompatEditText!!.isEnabled = enabled
        textInputLayout!!.isEnabled = enabled
    }

    fun setError(text: CharSequence?) {
        // The error line is turned on only for non-empty text, so null or empty text hides it
        // again.
        textInputLayout!!.isErrorEnabled = text != null && text.isNotEmpty()
        textInputLayout!!.error = text
    }

    interface DropClickListener {
        fun DropItemSelected(dropDownModel: DropDownModel?)
    }
}
