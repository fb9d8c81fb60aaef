/*
 * A labelled drop-down input field that inflates its layout into itself and configures it from XML
 * attributes. The hint, counter, text size, right padding, font, input length and icon are
 * configured from those attributes. It wraps an AutoCompleteTextView inside a TextInputLayout and
 * passes text events on to one optional TextWatcher of its own type. Item lists become a string
 * adapter whose clicks are mapped back to the matching DropDownModel. Errors shown through
 * setError are cleared again by the next edit to the field.
 */
package com.privonex.health.hppatient.customview.dropdown.kt

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.RelativeLayout

import com.google.android.material.textfield.TextInputLayout
import com.privonex.health.hppatient.R
import com.privonex.health.hppatient.customview.textview.TextViewBase
import com.privonex.health.hppatient.managers.utils.Utils
import com.privonex.health.hppatient.managers.utils.print
import com.privonex.health.hppatient.models.DropDownModel

/**
 * Only the two XML constructors exist, so the view has to be created with an AttributeSet,
 * normally by layout inflation.
 */
class OutCalteVan : RelativeLayout {
    /**
     * Holds a pixel dimension read in initView; it defaults to 0 when the attribute is absent.
     */
    var textPaddingRight = 1.0f
    /**
     * Holds pixels, defaulting to 16 times the screen density; initView turns it back into a
     * scaled size before applying it.
     */
    var textSize = 1.0f

    /*
    * View Components
    */
    var infoTextView: TextViewBase? = null
    var infoText: String? = ""
    var inputType: String? = "text"
    var counterEnabled = false
    var counterMax = 0
    /**
     * Holds at most one external watcher; each new call to addTextChangedListener replaces the
     * previous one.
     */
    var textWatcher: TextWatcher? = null
    var requestFocus = false
    var iconValue = false
    var dropdown_iconvalue_visible = false
    /**
     * The drawable used as the icon's background when iconValue is true.
     */
    var outline_iconvalue_image = R.drawable.empty_1

    var infoTextSize = 1
    /**
     * Stays null until setMandatory is called, so callers must handle null as well as true and
     * false.
     */
    var mandatory: Boolean? = null
    var active: Boolean? = null

    var mContext: Context? = null
    var layClick: RelativeLayout? = null
    var v: View? = null
    var appCompatEditTextValue: AutoCompleteTextView? = null

    // A null value is ignored so the inflated field stays in place
    var appCompatEditText: AutoCompleteTextView?
        get() = appCompatEditTextValue
        set(r) {
            if (r != null) {
                appCompatEditTextValue = r
            }
        }

    var textInputLayoutValue: TextInputLayout? = null

    // A null value is ignored so the inflated layout stays in place
    var textInputLayout: TextInputLayout?
        get() = textInputLayoutValue
        set(s) {
            if (s != null) {
                textInputLayoutValue = s
            }
        }

    var icon: ImageView? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context, attrs)
    }

    /**
     * Must run before any other member is used, because every later call dereferences the views
     * found here with !!.
     */
    fun initView(context: Context, attrs: AttributeSet?) {
        mContext = context
        v = LayoutInflater.from(context).inflate(R.layout.custom_outline_dropdown, this)
        // The typed array is released in the finally block below, so it is recycled even if a step
        // in the try block throws.
        val array = context.obtainStyledAttributes(attrs, R.styleable.OutCalteVan)

        appCompatEditText = findViewById<View>(R.id.floating_ext_app_comp_edit_id) as AutoCompleteTextView
        textInputLayout = findViewById<View>(R.id.floating_ext_text_input_layout) as TextInputLayout
        infoTextView = findViewById<TextViewBase>(R.id.infoTextView)
        layClick = findViewById<RelativeLayout>(R.id.layClick)
        icon = findViewById<View>(R.id.img_icon) as ImageView

        try {
            infoText = array.getString(R.styleable.OutCalteVan_infoText)
            array.getString(R.styleable.OutCalteVan_label)
            textSize = array.getDimension(R.styleable.OutCalteVan_textSize,16f * resources.displayMetrics.density)
            textPaddingRight = array.getDimension(R.styleable.OutCalteVan_textPaddingRight, 0f)
            infoTextSize = array.getInteger(R.styleable.OutCalteVan_infoTextSize, 16)
            inputType = array.getString(R.styleable.OutCalteVan_inputType)
            counterEnabled = array.getBoolean(R.styleable.OutCalteVan_counterEnabled, false)
            counterMax = array.getInteger(R.styleable.OutCalteVan_counterMax, 0)
            requestFocus = array.getBoolean(R.styleable.OutCalteVan_requestFocus, false)
            iconValue = array.getBoolean(R.styleable.OutCalteVan_iconvalue, false)
            dropdown_iconvalue_visible=array.getBoolean(R.styleable.OutCalteVan_iconvalue_visible,false)
            outline_iconvalue_image=array.getResourceId(R.styleable.OutCalteVan_outline_iconvalue_image,R.drawable.empty_1)
            // Focus is requested while the attributes are being read, so the field can take focus
            // as soon as it is laid out.
            if (requestFocus) appCompatEditText!!.requestFocus()
            if(iconValue){
                icon!!.visibility=VISIBLE
                icon!!.setBackgroundResource(outline_iconvalue_image)
            }
            // This check runs after the iconValue block, so it hides the icon even when iconValue
            // has just made it visible.
            if(dropdown_iconvalue_visible){
                icon!!.visibility=GONE
            }

            textInputLayout!!.hint = infoText
            textInputLayout!!.counterMaxLength = counterMax
            textInputLayout!!.isCounterEnabled = counterEnabled

            // This converts pixels back to scaled units for setTextSize, which takes sp by
            // default; for example, the default 32 px at density 2 gives 16, and any fraction is
            // truncated.
            val sizeInPx = (textSize / resources.displayMetrics.density).toInt()
            appCompatEditText!!.setTextSize(sizeInPx.toFloat())

            // The result is added to the field's existing right padding.
            val paddingInPx = textPaddingRight.toInt()
            // The dimension is truncated, so 10.7 px adds 10 px to the right padding.
            appCompatEditText!!.setPadding(appCompatEditText!!.paddingLeft, appCompatEditText!!.paddingTop, appCompatEditText!!.paddingRight + paddingInPx, appCompatEditText!!.paddingBottom)

            /*
            *FOR LABEL FONT
            * */
            val label_custom_font = Typeface.createFromAsset(context.assets, context.resources.getString(R.string.app_font_path))
            textInputLayout!!.typeface = label_custom_font

            appCompatEditText!!.typeface = label_custom_font

            //Limit character to 100 length for all controls seperately
            appCompatEditText!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(100))
        } finally {
            // This replaces the fixed 100-character filter with the counter limit, for example 40
            // when the counter is on and counterMax is 40. With the counter off or counterMax at
            // or below 0, the 100 limit stays.
            if (counterEnabled && counterMax > DEFAULT_VALUE) {
                appCompatEditText!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(counterMax))
            }
            array.recycle()
        }

        // The outer watcher handles tinting and error clearing first and then forwards each event
        // to textWatcher.
        appCompatEditText!!.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
                if (textWatcher != null) {
                    textWatcher!!.beforeTextChanged(s, start, count, after)
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                print.v("VALUE", "02Jan2016" + "  " + "count" + " " + count)
                // The tint and error reset apply only when characters were inserted; deletions
                // leave the tint as it is.
                if (count > 0) {
                    appCompatEditText!!.background
                        .setColorFilter(
                            Utils.getColor(this@OutCalteVan.context, R.color.app_label_color_secondary),
                            PorterDuff.Mode.SRC_ATOP
                        )

                    textInputLayout!!.error = ""

                    print.v("VALUE", "02Jan2016" + "  " + "setError" + " " + "empty ")
                }
                if (textWatcher != null) {
                    textWatcher!!.onTextChanged(s, start, before, count)
                }
            }

            override fun afterTextChanged(s: Editable) {
                // This runs after every change, so calling setText after setError wipes the error
                // message at once.
                textInputLayout!!.error = ""
                if (textWatcher != null) {
                    textWatcher!!.afterTextChanged(s)
                }
            }
        })
    }

    /**
     * Passing null removes forwarding, while the internal tinting and error clearing carry on.
     */
    fun addTextChangedListener(watcher: TextWatcher?) {
        textWatcher = watcher
    }

    interface TextWatcher {
        fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
        fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
        fun afterTextChanged(s: Editable?)
    }

    /**
     * Each call swaps in a new adapter and a new click listener, replacing any earlier list.
     */
    fun  dropItemClickListener(dropDownModels: ArrayList<DropDownModel>,dropClickListener: DropClickListener){
        val dropDownItems= arrayListOf<String?>()
        val shownModels = arrayListOf<DropDownModel>()
        for (dropdownModel in dropDownModels)
        {
            // Null entries are dropped from both lists together, so an index in dropDownItems
            // always matches the same index in shownModels.
            if(dropdownModel!=null){
                dropDownItems.add(dropdownModel.text)
                shownModels.add(dropdownModel)
            }
        }

        // Items appear in the order of dropDownModels, and a click reports the model whose
        // item was clicked.
        val spinnerArrayAdapter = ArrayAdapter(context, R.layout.exposed_dropdown_item,dropDownItems)
        appCompatEditText!!.setAdapter(spinnerArrayAdapter)
        // The position refers to the adapter's possibly filtered list, not to dropDownItems, so
        // the clicked string is looked up by identity below.
        appCompatEditText!!.setOnItemClickListener { parent, _, position, _ ->
            val selected = parent.getItemAtPosition(position)
            // Matching is by reference, so if two models share the same String instance, the first
            // of them is reported.
            val index = dropDownItems.indexOfFirst { it === selected }
            // The listener receives null when no shown item matches the clicked value.
            dropClickListener.DropItemSelected(if (index >= 0) shownModels[index] else null)
        }

    }

    interface DropClickListener {
        fun DropItemSelected(dropDownModel: DropDownModel?)
    }

    /**
     * The result comes from toString on the current text, so it is an empty string rather than
     * null when the field is blank.
     */
    fun getText(): String? =appCompatEditText!!.text.toString()

    fun getEditText(): AutoCompleteTextView? {
        return appCompatEditText
    }

    fun setText(text: String?) {
        appCompatEditText!!.setText(text)
    }

    /**
     * Each call makes the info view visible and resets its colour to the label colour from the app
     * resources.
     */
    fun setInfo(x: CharSequence?) {
        infoTextView!!.text = x
        infoTextView!!.setTextColor(resources.getColor(R.color.app_label_color, null))
        infoTextView!!.visibility = VISIBLE
    }

    fun isMandatory(): Boolean? {
        return mandatory
    }

    fun setMandatory(mandatory: Boolean) {
        this.mandatory = mandatory
    }

    fun isActive(): Boolean? {
        return active
    }

    fun setActive(active: Boolean) {
        this.active = active
    }

    /**
     * The error is enabled before it is set, so the message is shown even when the layout had
     * error display turned off.
     */
    fun setError(strMsg: CharSequence?) {
        textInputLayout!!.isErrorEnabled = true
        textInputLayout!!.error = strMsg
    }

    companion object {
        /**
         * Acts as the threshold that counterMax must exceed before it replaces the 100-character
         * filter.
         */
        const val DEFAULT_VALUE = 0
    }
}
